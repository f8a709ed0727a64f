/*
 * Holds the views of a hive detail page and seven bindable variables that drive it: the detail
 * response, a page panel, a scroll offset and four boolean flags. Callers push values through the
 * abstract setters, which a concrete subclass implements. The matching getters read back whatever
 * the protected fields currently hold. One part of the layout sits behind joinViewStub, a
 * ViewStubProxy, whose view exists only after the stub has been inflated.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.community.biz.hive.bean.HiveDetailResponse;
import com.netease.community.biz.hive.view.HiveJoinComp;
import com.netease.community.biz.home.TopTabLayout;
import com.netease.community.view.scroll.NRStickyLayout;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel;

public abstract class HiveDetailBinding2 extends ViewDataBinding {
  @Bindable
  protected HiveDetailResponse mDetail;

  /**
   * Boolean fields default to false. The join, tabs, sticky and header flags therefore all read
   * false until their setters run.
   */
  @Bindable
  protected boolean mShowJoin;

  @Bindable
  protected FragmentPagePanel mPanel;

  @Bindable
  protected boolean mShowTabs;

  /**
   * Defaults to 0.0f before setScrollOffset is called.
   */
  @Bindable
  protected float mScrollOffset;

  @Bindable
  protected boolean mShowSticky;

  @Bindable
  protected boolean mShowHeader;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final ThemeFrameLayout themeContainer;

  @NonNull
  public final ViewPagerForSlider viewPager;

  /**
   * Wraps a ViewStub whose layout is created lazily. getRoot on the proxy returns null until the
   * stub is inflated, so check isInflated before touching that view.
   */
  @NonNull
  public final ViewStubProxy joinViewStub;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final NTESImageView2 coverImage;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final HiveJoinComp joinView;

  @NonNull
  public final ThemeTextView titleText;

  @NonNull
  public final AppCompatImageView shareImage;

  @NonNull
  public final NRStickyLayout stickyLayout;

  @NonNull
  public final TopTabLayout tabLayout;

  protected HiveDetailBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, AppCompatImageView backImage, ThemeFrameLayout themeContainer,
      ViewPagerForSlider viewPager, ViewStubProxy joinViewStub, RelativeLayout topLayout,
      NTESImageView2 coverImage, FrameLayout bottomContainer, LinearLayout leftLayout,
      LinearLayout rightLayout, HiveJoinComp joinView, ThemeTextView titleText,
      AppCompatImageView shareImage, NRStickyLayout stickyLayout, TopTabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.backImage = backImage;
    this.themeContainer = themeContainer;
    this.viewPager = viewPager;
    this.joinViewStub = joinViewStub;
    this.topLayout = topLayout;
    this.coverImage = coverImage;
    this.bottomContainer = bottomContainer;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.joinView = joinView;
    this.titleText = titleText;
    this.shareImage = shareImage;
    this.stickyLayout = stickyLayout;
    this.tabLayout = tabLayout;
  }

  /**
   * The getters below read the protected fields directly. They reflect a setter call only once the
   * subclass's implementation has written the matching field.
   */
  public abstract void setDetail(@Nullable HiveDetailResponse detail);

  public abstract void setShowJoin(boolean showJoin);

  public abstract void setPanel(@Nullable FragmentPagePanel panel);

  public abstract void setShowTabs(boolean showTabs);

  public abstract void setScrollOffset(float scrollOffset);

  public abstract void setShowSticky(boolean showSticky);

  public abstract void setShowHeader(boolean showHeader);

  /**
   * Returns the stored reference itself, not a copy.
   */
  @Nullable
  public HiveDetailResponse getDetail() {
    return mDetail;
  }

  public boolean getShowJoin() {
    return mShowJoin;
  }

  @Nullable
  public FragmentPagePanel getPanel() {
    return mPanel;
  }

  public boolean getShowTabs() {
    return mShowTabs;
  }

  /**
   * Returns 0.0f if no offset has been stored yet.
   */
  public float getScrollOffset() {
    return mScrollOffset;
  }

  public boolean getShowSticky() {
    return mShowSticky;
  }

  public boolean getShowHeader() {
    return mShowHeader;
  }
}
