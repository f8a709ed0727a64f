/*
 * Holds three ChatUnreadBinding objects instead of plain views. Each avatar's own views are
 * reached through its nested binding rather than as fields of this class.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ThreeAvatarBinding extends ViewDataBinding {
  @NonNull
  public final ChatUnreadBinding firstAvatar;

  @NonNull
  public final ChatUnreadBinding secondAvatar;

  @NonNull
  public final ChatUnreadBinding thirdAvatar;

  protected ThreeAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChatUnreadBinding firstAvatar, ChatUnreadBinding secondAvatar, ChatUnreadBinding thirdAvatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstAvatar = firstAvatar;
    this.secondAvatar = secondAvatar;
    this.thirdAvatar = thirdAvatar;
  }
}
