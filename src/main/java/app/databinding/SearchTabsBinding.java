/*
 * Holds direct references to a search view, a top tab layout and a view pager for a data binding
 * whose subclass locates the three views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.newsreader.search.api.view.SearchView;

public abstract class SearchTabsBinding extends ViewDataBinding {

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TopTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Passes the binding arguments to ViewDataBinding and stores the three views, which are not
   * reassigned afterwards.
   */
  protected SearchTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SearchView searchView, TopTabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
