/*
 * Groups the home top bar's two icons, status bar placeholder, tab layout and content pager as
 * final view fields. The constructor assigns them once.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.community.view.StatusBarPlaceHolder;

public abstract class HomeTopBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final StatusBarPlaceHolder statusBarPlaceHolder;

  @NonNull
  public final TopTabLayout topTabLayout;

  /**
   * Typed as the androidx ViewPager, so code driving pages through this field must use that
   * class's API.
   */
  @NonNull
  public final ViewPager contentPager;

  protected HomeTopBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView rightIcon, StatusBarPlaceHolder statusBarPlaceHolder,
      TopTabLayout topTabLayout, ViewPager contentPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.statusBarPlaceHolder = statusBarPlaceHolder;
    this.topTabLayout = topTabLayout;
    this.contentPager = contentPager;
  }
}
