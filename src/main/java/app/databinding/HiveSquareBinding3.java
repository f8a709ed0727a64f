/*
 * Holds final references to a Lottie animation view, a close icon, a ViewPager, a
 * HiveSlidingTabLayout with its LinearLayout container, a frame container and a divider. A
 * subclass passes all seven through the protected constructor after the base class receives the
 * binding component, root and local field count. The fields are never reassigned.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.hive.square.HiveSlidingTabLayout;
import com.netease.newsreader.common.base.view.NTESLottieView;

public abstract class HiveSquareBinding3 extends ViewDataBinding {
  @NonNull
  public final NTESLottieView animationView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final HiveSlidingTabLayout tabLayout;

  /**
   * Parameter order matches field order. The binding only stores the views and does not connect
   * the tab layout to the pager.
   */
  protected HiveSquareBinding3(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final NTESLottieView animationView, final View divider,
      final AppCompatImageView closeIcon, final FrameLayout container, final ViewPager pager,
      final LinearLayout tabContainer, final HiveSlidingTabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.divider = divider;
    this.closeIcon = closeIcon;
    this.container = container;
    this.pager = pager;
    this.tabContainer = tabContainer;
    this.tabLayout = tabLayout;
  }
}
