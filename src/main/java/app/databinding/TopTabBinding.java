/*
 * Holds a top tab bar's three image icons, its TopTabLayout, a FrameLayout container and a
 * ViewPager. The protected constructor forwards the binding component, root view and local field
 * count to ViewDataBinding and stores the six views in parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.home.TopTabLayout;

public abstract class TopTabBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TopTabLayout tabLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The tab layout and pager are only stored here; nothing in this class attaches one to the
   * other.
   */
  protected TopTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView rightIcon, ImageView moreIcon, TopTabLayout tabLayout,
      FrameLayout container, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.moreIcon = moreIcon;
    this.tabLayout = tabLayout;
    this.container = container;
    this.viewPager = viewPager;
  }
}
