/*
 * Holds a header icon and title, a TabLayout and a ViewPager2 for a tabbed pager screen. The
 * protected constructor forwards component, root and local field count to ViewDataBinding, then
 * stores the four views unchanged.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class TabPagerBinding2 extends ViewDataBinding {
  @NonNull
  public final ThemeImageView icon;

  @NonNull
  public final MyTextView title;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 pager;

  /**
   * The TabLayout and ViewPager2 are only stored here; nothing in this class connects them.
   */
  protected TabPagerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeImageView icon, MyTextView title, TabLayout tabs, ViewPager2 pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
    this.tabs = tabs;
    this.pager = pager;
  }
}
