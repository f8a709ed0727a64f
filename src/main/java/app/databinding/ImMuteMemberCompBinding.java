/*
 * Binding for a member row layout with six view fields and three bindable inputs: a ChatMember, a
 * nickname string and a note string. Code creates it with inflate, which resolves
 * AppLayouts.im_mute_member_comp through ViewDataBinding.inflateInternal and casts the result. The
 * inputs are then pushed in through the abstract setters and read back from the protected fields
 * by the getters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.group.bean.ChatMember;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class ImMuteMemberCompBinding extends ViewDataBinding {
  @NonNull
  public final ThemeTextView nameText;

  @NonNull
  public final ThemeView divider;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ThemeTextView roleText;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final ThemeTextView statusText;

  @Bindable
  protected ChatMember member;

  @Bindable
  protected String nickname;

  @Bindable
  protected String memberNote;

  protected ImMuteMemberCompBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeTextView nameText, ThemeView divider, RelativeLayout rootLayout,
      ThemeTextView roleText, NTESImageView2 avatarImage, ThemeTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.divider = divider;
    this.rootLayout = rootLayout;
    this.roleText = roleText;
    this.avatarImage = avatarImage;
    this.statusText = statusText;
  }

  /**
   * Each setter accepts null. The getters below return the protected fields, which stay null until
   * a setter implementation fills them.
   */
  public abstract void setNickname(@Nullable String nickname);

  public abstract void setMember(@Nullable ChatMember member);

  public abstract void setMemberNote(@Nullable String memberNote);

  @NonNull
  public static ImMuteMemberCompBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default DataBindingComponent so callers need not supply one. With attachToRoot
    // true and a non-null root, the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImMuteMemberCompBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes that the binding built for this layout id is a subclass of this type;
    // inflateInternal chooses the concrete class from the layout id.
    return (ImMuteMemberCompBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.im_mute_member_comp, root, attachToRoot, component);
  }

  @Nullable
  public ChatMember getMember() {
    return member;
  }

  @Nullable
  public String getNickname() {
    return nickname;
  }

  @Nullable
  public String getMemberNote() {
    return memberNote;
  }
}
