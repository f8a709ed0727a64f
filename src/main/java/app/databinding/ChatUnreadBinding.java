/*
 * Gives typed access to four views of one layout: a RelativeLayout, an ImageView, a MyTextView and
 * a ChatUnreadHintView, each set once by a subclass through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.list.ChatUnreadHintView;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class ChatUnreadBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final ChatUnreadHintView hintView;

  /**
   * The last view arrives typed as ChatUnreadHintView, so its own methods can be called without a
   * cast.
   */
  protected ChatUnreadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView iconImage, MyTextView countText,
      ChatUnreadHintView hintView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.countText = countText;
    this.hintView = hintView;
  }
}
