/*
 * Holds a member-selection row's FrameLayout container and member view, plus two bindable values,
 * the user info and a checked state. The class is abstract and declares no setters, so those
 * values are assigned elsewhere. Its getters return whatever was last stored: null and false
 * before any assignment.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo;
import com.netease.newsreader.chat.session.group.member.view.SelectMemberComp;

public abstract class SelectMemberBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SelectMemberComp memberView;

  /**
   * May be null, as the getter's annotation says.
   */
  @Bindable
  protected BaseChatUserInfo userInfo;

  /**
   * Defaults to false until assigned.
   */
  @Bindable
  protected boolean checked;

  protected SelectMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, SelectMemberComp memberView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.memberView = memberView;
  }

  @Nullable
  public BaseChatUserInfo getUserInfo() {
    return userInfo;
  }

  public boolean getChecked() {
    return checked;
  }
}
