/*
 * Binds the layout AppLayouts.comment_draw_prize_immer_comp to typed view fields and a bindable
 * CommentReward variable. Callers create it through the static inflate methods, which pass the
 * layout id to ViewDataBinding.inflateInternal and cast the result. A concrete subclass receives
 * the views through the protected constructor and binds mReward against them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.bean.CommentReward;
import com.netease.community.view.ShrinkChildLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.view.CountDownTimerView;

import res.AppLayouts;

public abstract class CommentWelreVioBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final CountDownTimerView countDownView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final ShrinkChildLayout shrinkLayout;

  @NonNull
  public final MyTextView actionText;

  @Bindable
  protected CommentReward mReward;

  protected CommentWelreVioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView titleText, CountDownTimerView countDownView, ImageView iconImage,
      MyTextView countText, MyTextView hintText, ShrinkChildLayout shrinkLayout,
      MyTextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.countDownView = countDownView;
    this.iconImage = iconImage;
    this.countText = countText;
    this.hintText = hintText;
    this.shrinkLayout = shrinkLayout;
    this.actionText = actionText;
  }

  @NonNull
  public static CommentWelreVioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil, so the result matches the four-argument
    // overload called without a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommentWelreVioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only when the binding built for this layout is a subclass of this type; with
    // attachToRoot false the inflated view comes back unattached.
    return (CommentWelreVioBinding)ViewDataBinding.inflateInternal(inflater, AppLayouts.comment_draw_prize_immer_comp, root, attachToRoot, component);
  }


}
