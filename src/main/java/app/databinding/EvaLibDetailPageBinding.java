/*
 * Declares the view holder for a detail page with a sticky header, a tab bar and a paged content
 * area. The constructor keeps the sixteen views a subclass passes in as public final fields,
 * including a proxy for an error view stub. The subclass implements setEvaLibData, which stores
 * the bound data for its own rebind.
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

import com.netease.community.biz.home.TopTabLayout;
import com.netease.community.biz.square.bean.EvaLibData;
import com.netease.community.biz.square.rankdetail.view.EvaLibDetailHeaderComp;
import com.netease.community.view.StatusBarPlaceHolder;
import com.netease.community.view.scroll.NRStickyLayout;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;

public abstract class EvaLibDetailPageBinding extends ViewDataBinding {

    /**
     * Bound page data, kept protected so the subclass setter can store it. It may be null.
     */
    @Bindable
    protected EvaLibData evaLibData;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final AppCompatImageView backImage;

    @NonNull
    public final AppCompatImageView shareImage;

    @NonNull
    public final ViewPagerForSlider viewPager;

    /**
     * This is a ViewStubProxy rather than a view. The error layout exists only after the stub is
     * inflated, so its inflated view or binding must be checked before use.
     */
    @NonNull
    public final ViewStubProxy errorStub;

    @NonNull
    public final ImageTextView followButton;

    @NonNull
    public final EvaLibDetailHeaderComp headerComp;

    @NonNull
    public final FrameLayout loadingLayout;

    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final LinearLayout tabContainer;

    @NonNull
    public final ThemeTextView titleText;

    @NonNull
    public final AppCompatImageView moreImage;

    @NonNull
    public final AppCompatImageView closeImage;

    @NonNull
    public final StatusBarPlaceHolder statusBarHolder;

    @NonNull
    public final NRStickyLayout stickyLayout;

    @NonNull
    public final TopTabLayout tabLayout;
    /**
     * Hands the component, root and local field count to ViewDataBinding and keeps every view
     * reference unchanged. The parameter order must match the call made by the subclass.
     */
    protected EvaLibDetailPageBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout rootLayout, AppCompatImageView backImage, AppCompatImageView shareImage, ViewPagerForSlider viewPager, ViewStubProxy errorStub, ImageTextView followButton, EvaLibDetailHeaderComp headerComp, FrameLayout loadingLayout, FrameLayout contentLayout, LinearLayout tabContainer, ThemeTextView titleText, AppCompatImageView moreImage, AppCompatImageView closeImage, StatusBarPlaceHolder statusBarHolder, NRStickyLayout stickyLayout, TopTabLayout tabLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.backImage = backImage;
        this.shareImage = shareImage;
        this.viewPager = viewPager;
        this.errorStub = errorStub;
        this.followButton = followButton;
        this.headerComp = headerComp;
        this.loadingLayout = loadingLayout;
        this.contentLayout = contentLayout;
        this.tabContainer = tabContainer;
        this.titleText = titleText;
        this.moreImage = moreImage;
        this.closeImage = closeImage;
        this.statusBarHolder = statusBarHolder;
        this.stickyLayout = stickyLayout;
        this.tabLayout = tabLayout;
    }

    /**
     * The annotation allows null. The subclass decides how the data is applied to the views.
     */
    public abstract void setEvaLibData(@Nullable EvaLibData evaLibData);}
