/*
 * Abstract binding for an unread-message view holding an avatar image and a count text, plus a
 * @Bindable ChatUnreadData that concrete subclasses set through setUnreadData. Both inflate
 * methods resolve to ViewDataBinding.inflateInternal with the chat unread layout, and the shorter
 * one passes the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.list.ChatUnreadData;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class ChatUnreadViewBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final MyTextView countText;

  @Bindable
  protected ChatUnreadData unreadData;

  protected ChatUnreadViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView countText, NTESImageView2 avatarImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countText = countText;
    this.avatarImage = avatarImage;
  }

  public abstract void setUnreadData(@Nullable ChatUnreadData unreadData);

  @NonNull
  public static ChatUnreadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatUnreadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is cast to this type, so the binding produced for this layout must extend it;
    // root and attachToRoot pass through unchanged.
    return (ChatUnreadViewBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.layout_chat_unread_view, root, attachToRoot, component);
  }
}
