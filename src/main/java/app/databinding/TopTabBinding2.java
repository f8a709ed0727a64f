/*
 * Holds the views of a top-tab screen: an icon, a TopTabLayout, a title and a ViewPager, with no
 * bound variables or inflate helpers.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class TopTabBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TopTabLayout tabLayout;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final ViewPager viewPager;

  protected TopTabBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, TopTabLayout tabLayout, MyTextView titleText, ViewPager viewPager) {
    // Stores the views only after ViewDataBinding keeps the root; nothing here pairs the tab
    // layout with the pager.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }
}
