/*
 * Exposes the container, tab strip and pager of one layout as public final fields, which a
 * concrete subclass fills once through the protected constructor. There is no other state and no
 * bindable variable.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.home.TopTabLayout;

public abstract class HomeTabsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final TopTabLayout topTabs;

  @NonNull
  public final ViewPager pager;

  protected HomeTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout tabContainer, TopTabLayout topTabs, ViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabContainer = tabContainer;
    this.topTabs = topTabs;
    this.pager = pager;
  }
}
