/*
 * Wraps the comment reward layout, keeping typed references to its countdown view, image views,
 * text views and shrinking container, plus a bindable reward bean. Static inflate methods build
 * the whole binding from the layout resource in one call. Callers normally use the three-argument
 * inflate, which routes through the deprecated four-argument form with the default binding
 * component.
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
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.view.CountDownTimerView;
import res.AppLayouts;

public abstract class CommentRewardBinding2 extends ViewDataBinding {
  @NonNull
  public final CountDownTimerView welreVioCountDownView;

  @NonNull
  public final NTESImageView2 image;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MyTextView welreVioStatusTip;

  @NonNull
  public final MyTextView welreVioTitle;

  @NonNull
  public final ShrinkChildLayout shrinkLayout;

  @NonNull
  public final MyTextView textThree;

  @Bindable
  protected CommentReward mReward;

  @NonNull
  public final MyTextView welreVioCount;

  /**
   * welreVioCount, welreVioStatusTip, welreVioTitle and textThree are all MyTextView, so swapping any two of them compiles
   * but wires the wrong views.
   */
  protected CommentRewardBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView welreVioCount, CountDownTimerView welreVioCountDownView, ImageView icon, MyTextView welreVioStatusTip,
      MyTextView welreVioTitle, ShrinkChildLayout shrinkLayout, MyTextView textThree,
      NTESImageView2 image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.welreVioCount = welreVioCount;
    this.welreVioCountDownView = welreVioCountDownView;
    this.icon = icon;
    this.welreVioStatusTip = welreVioStatusTip;
    this.welreVioTitle = welreVioTitle;
    this.shrinkLayout = shrinkLayout;
    this.textThree = textThree;
    this.image = image;
  }

  /**
   * Example: inflate(inflater, parent, false) becomes inflate(inflater, parent, false,
   * DataBindingUtil.getDefaultComponent()). The default component is null unless one has been set
   * through DataBindingUtil.
   */
  @NonNull
  public static CommentRewardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommentRewardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates comment_draw_prize_comp under root and casts the result to this
    // type. With a null root, attachToRoot has no effect.
    return ViewDataBinding.<CommentRewardBinding2>inflateInternal(inflater, AppLayouts.comment_draw_prize_comp, root, attachToRoot, component);
  }
}
