/*
 * Abstract binding for a layout with a sticky scrolling container, a view pager, a header, tab
 * components and several icons. It declares two bindable values, a RankInfo and a float scroll
 * offset. A subclass supplies every view through the constructor and implements the two setters.
 * Only RankInfo has a getter here, which returns whatever the setter stored, or null before the
 * first call.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.community.biz.square.bean.RankInfo;

public abstract class RankDetailBinding5 extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView backIcon;
    @NonNull
    public final com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider viewPager;
    /**
     * A ViewStubProxy, not a view. The header view behind the stub exists only after the stub is
     * inflated, so reach it through the proxy rather than assuming it is present.
     */
    @NonNull
    public final ViewStubProxy headerStub;
    @NonNull
    public final com.netease.newsreader.common.base.view.ImageTextView shareButton;
    /**
     * headerComp sits beside headerContainer, and tabComp beside tabContainer. The component and
     * its container are separate fields, so code that replaces one must keep the other consistent.
     */
    @NonNull
    public final com.netease.community.biz.square.rankdetail.view.RankDetailHeaderComp headerComp;
    @NonNull
    public final android.widget.FrameLayout headerContainer;
    @NonNull
    public final com.netease.community.biz.square.rankdetail.view.RankDetailTabComp tabComp;
    @NonNull
    public final android.widget.LinearLayout tabContainer;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeTextView titleText;
    @NonNull
    public final android.widget.FrameLayout contentContainer;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView shareIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView closeIcon;
    @NonNull
    public final com.netease.community.view.scroll.NRStickyLayout stickyLayout;
    /**
     * Bindable, so changes can be reported by property id. It is null until setRankInfo stores a
     * value.
     */
    @Bindable
    protected RankInfo mRankInfo;
    /**
     * A primitive float, so it starts at 0.0 rather than null. There is no getter, so subclasses
     * read the field directly.
     */
    @Bindable
    protected float mScrollOffset;

    /**
     * Arguments must arrive in field order. Several share a type, such as the three
     * AppCompatImageView icons and the two FrameLayouts, so a swap would compile and mis-wire the
     * fields.
     */
    protected RankDetailBinding5(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rootLayout
        , androidx.appcompat.widget.AppCompatImageView backIcon
        , com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider viewPager
        , ViewStubProxy headerStub
        , com.netease.newsreader.common.base.view.ImageTextView shareButton
        , com.netease.community.biz.square.rankdetail.view.RankDetailHeaderComp headerComp
        , android.widget.FrameLayout headerContainer
        , com.netease.community.biz.square.rankdetail.view.RankDetailTabComp tabComp
        , android.widget.LinearLayout tabContainer
        , com.netease.newsreader.common.base.view.ThemeTextView titleText
        , android.widget.FrameLayout contentContainer
        , androidx.appcompat.widget.AppCompatImageView shareIcon
        , androidx.appcompat.widget.AppCompatImageView closeIcon
        , com.netease.community.view.scroll.NRStickyLayout stickyLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.backIcon = backIcon;
        this.viewPager = viewPager;
        this.headerStub = headerStub;
        this.shareButton = shareButton;
        this.headerComp = headerComp;
        this.headerContainer = headerContainer;
        this.tabComp = tabComp;
        this.tabContainer = tabContainer;
        this.titleText = titleText;
        this.contentContainer = contentContainer;
        this.shareIcon = shareIcon;
        this.closeIcon = closeIcon;
        this.stickyLayout = stickyLayout;
    }

    /**
     * Nullable, so implementations must handle a null RankInfo.
     */
    public abstract void setRankInfo(@Nullable RankInfo rankInfo);

    @Nullable
    public RankInfo getRankInfo() {
        return mRankInfo;
    }

    /**
     * Takes a primitive, so the offset can never be null. Zero is the starting value.
     */
    public abstract void setScrollOffset(float scrollOffset);

}
