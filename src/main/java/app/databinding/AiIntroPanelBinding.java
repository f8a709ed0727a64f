/*
 * Abstract data-binding base for a panel with two images, three text views and a state view, all
 * held as final fields, plus a bindable view model. A concrete subclass supplies the views through
 * the protected constructor and must implement setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.ai.BeeAiIntroPanelVM;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class AiIntroPanelBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 avatar;

  @NonNull
  public final NTESImageView2 avatarBadge;

  @NonNull
  public final MyTextView nameView;

  @NonNull
  public final CommonStateView stateView;

  @NonNull
  public final MyTextView introView;

  @NonNull
  public final MyTextView actionView;

  @Bindable
  protected BeeAiIntroPanelVM viewModel;

  protected AiIntroPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 avatar, NTESImageView2 avatarBadge, MyTextView nameView,
      CommonStateView stateView, MyTextView introView, MyTextView actionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.avatarBadge = avatarBadge;
    this.nameView = nameView;
    this.stateView = stateView;
    this.introView = introView;
    this.actionView = actionView;
  }

  public abstract void setViewModel(@Nullable BeeAiIntroPanelVM viewModel);
}
