/*
 * Abstract base that holds the four views of a home top-tab layout: a tab layout, a relative
 * container, a width-ratio image and a ViewPager. Subclasses resolve these views and pass them to
 * the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

public abstract class HomeTopTabBinding extends ViewDataBinding {
  @NonNull
  public final TopTabLayout tabLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RatioByWidthImageView image;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Each view is stored once in a final field. The local field count is passed through to
   * ViewDataBinding unchanged.
   */
  protected HomeTopTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TopTabLayout tabLayout, RelativeLayout container, RatioByWidthImageView image,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.container = container;
    this.image = image;
    this.viewPager = viewPager;
  }
}
