/*
 * Holds final references to an ImageView, a TopTabLayout and a ViewPager for a home tab layout,
 * taken in that order by the protected constructor after the base ViewDataBinding receives the
 * binding component, root and local field count; this class itself does not connect the tabs to
 * the pager.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.home.TopTabLayout;

public abstract class HomeTabBinding6 extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TopTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  protected HomeTabBinding6(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final ImageView icon, final TopTabLayout tabLayout,
      final ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
