/*
 * Abstract binding for a mute-member row that keeps the container and MuteMemberComp views plus
 * two bindable values, userInfo and muted. It declares no inflate method, setters or getters, so
 * instances and any behaviour for those values come from a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo;
import com.netease.newsreader.chat.session.group.manager.mute.manager.view.MuteMemberComp;

public abstract class ChatMuteMemberBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MuteMemberComp muteComp;

  @Bindable
  protected BaseChatUserInfo userInfo;

  @Bindable
  protected boolean muted;

  protected ChatMuteMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, MuteMemberComp muteComp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.muteComp = muteComp;
  }
}
