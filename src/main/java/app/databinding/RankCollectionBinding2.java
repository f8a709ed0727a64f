/*
 * Holds final references to the views of a rank-collection layout, together with a bindable
 * RankTabResponse. The views are a RankCollectionTabsComp in a tabs container, a ViewPager with a
 * RelativeLayout container, an avatar, an arrow and a footer. The protected constructor stores the
 * seven views after passing the binding component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.square.rankcollection.bean.RankTabResponse;
import com.netease.community.biz.square.rankcollection.view.RankCollectionTabsComp;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class RankCollectionBinding2 extends ViewDataBinding {
  @NonNull
  public final LinearLayout tabsContainer;

  @NonNull
  public final RelativeLayout pagerContainer;

  @NonNull
  public final NTESImageView2 avatar;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final RankCollectionTabsComp tabs;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ViewPager pager;

  @Bindable
  protected RankTabResponse rankTab;

  protected RankCollectionBinding2(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final LinearLayout tabsContainer,
      final RelativeLayout pagerContainer, final NTESImageView2 avatar, final ImageView arrow,
      final RankCollectionTabsComp tabs, final LinearLayout footer, final ViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabsContainer = tabsContainer;
    this.pagerContainer = pagerContainer;
    this.avatar = avatar;
    this.arrow = arrow;
    this.tabs = tabs;
    this.footer = footer;
    this.pager = pager;
  }
}
