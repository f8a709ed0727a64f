/*
 * Abstract data-binding holder for a layout with a header text, a slider view pager driven by a
 * top tab layout, a footer text inside a bottom layout, and an empty-state text. A concrete
 * subclass passes in the views it has already found, and callers then use these public final
 * fields instead of looking views up by id. The bindable view model is supplied through setModel,
 * which each subclass implements.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.collection.addcontents.AddContentsViewModel;
import com.netease.community.biz.home.TopTabLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;

public abstract class AddContentsBinding extends ViewDataBinding {
  @Bindable
  protected AddContentsViewModel mModel;

  @NonNull
  public final MyTextView headerText;

  @NonNull
  public final ViewPagerForSlider pager;

  @NonNull
  public final MyTextView footerText;

  @NonNull
  public final ThemeLinearLayout bottomLayout;

  @NonNull
  public final TopTabLayout tabLayout;

  @NonNull
  public final MyTextView emptyText;

  protected AddContentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView headerText, ViewPagerForSlider pager, MyTextView footerText,
      ThemeLinearLayout bottomLayout, TopTabLayout tabLayout, MyTextView emptyText) {
    // The base constructor runs first and records the root view and how many observable fields the
    // subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.pager = pager;
    this.footerText = footerText;
    this.bottomLayout = bottomLayout;
    this.tabLayout = tabLayout;
    this.emptyText = emptyText;
  }

  public abstract void setModel(@Nullable AddContentsViewModel model);
}
