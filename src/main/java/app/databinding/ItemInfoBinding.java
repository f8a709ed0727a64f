/*
 * Keeps final references to four views of one layout, three MyTextView texts and an ImageView,
 * assigned once by a subclass through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class ItemInfoBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final MyTextView timeText;

  /**
   * Three MyTextView parameters sit in one list, so their order alone decides which field each
   * view lands in.
   */
  protected ItemInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView titleText, ImageView avatarImage, MyTextView subtitleText, MyTextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
  }
}
