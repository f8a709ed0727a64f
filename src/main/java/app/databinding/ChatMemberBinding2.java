/*
 * Abstract data-binding base for a chat member row, holding the icon, loading button and container
 * views that a subclass constructor passes in, plus a bindable ChatMember value that getMember
 * reads back.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.group.bean.ChatMember;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ChatMemberBinding2 extends ViewDataBinding {

  @NonNull
  public final ThemeImageView icon;

  @NonNull
  public final LoadingButton loadingButton;

  @NonNull
  public final ThemeLinearLayout container;

  @Bindable
  protected ChatMember mMember;

  protected ChatMemberBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeImageView icon, LoadingButton loadingButton, ThemeLinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.loadingButton = loadingButton;
    this.container = container;
  }

  /**
   * Left to a concrete subclass; getMember only returns whatever has been stored in mMember, so it
   * stays null until a subclass assigns it.
   */
  public abstract void setMember(@Nullable ChatMember member);

  @Nullable
  public ChatMember getMember() {
    return mMember;
  }
}
