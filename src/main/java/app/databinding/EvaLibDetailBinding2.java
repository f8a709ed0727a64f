/*
 * Holds the sixteen views of biz_evalib_detail_fragment_layout, among them a sticky layout, a tab
 * layout and a view pager, plus one bindable EvaLibData value. The static inflate and bind methods
 * hand the layout id to ViewDataBinding, whose mapper builds a concrete subclass. That subclass
 * passes the views to the protected constructor and supplies setEvaLibData. getEvaLibData returns
 * the evaLibData field as it stands, which is null before anything writes it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import com.netease.community.biz.home.TopTabLayout;
import com.netease.community.biz.square.rankdetail.view.EvaLibDetailHeaderComp;
import com.netease.community.view.StatusBarPlaceHolder;
import com.netease.community.view.scroll.NRStickyLayout;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import res.AppLayouts;

/**
 * The views of biz_evalib_detail_fragment_layout by id, for the binding the data-binding mapper makes of it.
 */
public abstract class EvaLibDetailBinding2 extends ViewDataBinding {
    @NonNull
    public final RelativeLayout actionArea;

    @NonNull
    public final AppCompatImageView backBtn;

    @NonNull
    public final AppCompatImageView centerTitleIcon;

    /**
     * backBtn, centerTitleIcon, moreImage and closeImage share the AppCompatImageView type, so
     * only constructor position tells them apart.
     */
    @NonNull
    public final AppCompatImageView closeImage;

    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final ViewPagerForSlider contentViewPager;

    /**
     * The error view is not in the hierarchy until this stub is inflated. Read it through the
     * proxy afterwards, because the proxy has no root before then.
     */
    @NonNull
    public final ViewStubProxy errorStub;

    @NonNull
    public final ImageTextView followButton;

    @NonNull
    public final EvaLibDetailHeaderComp headerComp;

    @NonNull
    public final LinearLayout idNrStickylayoutTopView;

    @NonNull
    public final FrameLayout loadingLayout;

    @NonNull
    public final AppCompatImageView moreImage;

    @NonNull
    public final StatusBarPlaceHolder statusBarPlaceHolder;

    @NonNull
    public final NRStickyLayout stickyViewLayout;

    @NonNull
    public final TopTabLayout tabLayout;

    @NonNull
    public final ThemeTextView titleText;

    /**
     * The field has no m prefix, so the generated BR id is evaLibData.
     */
    @Bindable
    protected com.netease.community.biz.square.bean.EvaLibData evaLibData;

    /**
     * The parameter order differs from the field order; for example, loadingLayout precedes
     * contentLayout. Those two FrameLayouts, and any two of the four image views, can be swapped
     * without a compile error, which would bind the wrong view to a field.
     */
    protected EvaLibDetailBinding2(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout actionArea, AppCompatImageView backBtn, AppCompatImageView centerTitleIcon, ViewPagerForSlider contentViewPager, ViewStubProxy errorStub, ImageTextView followButton, EvaLibDetailHeaderComp headerComp, FrameLayout loadingLayout, FrameLayout contentLayout, LinearLayout idNrStickylayoutTopView, ThemeTextView titleText, AppCompatImageView moreImage, AppCompatImageView closeImage, StatusBarPlaceHolder statusBarPlaceHolder, NRStickyLayout stickyViewLayout, TopTabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionArea = actionArea;
        this.backBtn = backBtn;
        this.centerTitleIcon = centerTitleIcon;
        this.contentViewPager = contentViewPager;
        this.errorStub = errorStub;
        this.followButton = followButton;
        this.headerComp = headerComp;
        this.loadingLayout = loadingLayout;
        this.contentLayout = contentLayout;
        this.idNrStickylayoutTopView = idNrStickylayoutTopView;
        this.titleText = titleText;
        this.moreImage = moreImage;
        this.closeImage = closeImage;
        this.statusBarPlaceHolder = statusBarPlaceHolder;
        this.stickyViewLayout = stickyViewLayout;
        this.tabLayout = tabLayout;
    }

    /**
     * Abstract, so the concrete subclass decides whether the value reaches evaLibData and which
     * views react to it.
     */
    public abstract void setEvaLibData(@Nullable com.netease.community.biz.square.bean.EvaLibData EvaLibData);

    @Nullable
    public com.netease.community.biz.square.bean.EvaLibData getEvaLibData() {
        return evaLibData;
    }

    @NonNull
    public static EvaLibDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static EvaLibDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the fragment layout and returns its binding. Root is attached
        // to only when attachToRoot is true and root is not null.
        return ViewDataBinding.<EvaLibDetailBinding2>inflateInternal(inflater, AppLayouts.biz_evalib_detail_fragment_layout, root, attachToRoot, component);
    }

    public static EvaLibDetailBinding2 bind(@NonNull View view) {
        // Wraps an already inflated fragment view, without inflating again, using the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EvaLibDetailBinding2 bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view is the root of biz_evalib_detail_fragment_layout, the
        // id passed to the library.
        return (EvaLibDetailBinding2) bind(component, view, AppLayouts.biz_evalib_detail_fragment_layout);
    }
}
