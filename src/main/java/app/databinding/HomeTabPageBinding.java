/*
 * Declares the view fields of a page layout: a RelativeLayout root, tab and content rows, banner
 * and header images, a slider pager, a sticky layout, a TopTabLayout, a status bar placeholder,
 * several frame containers and a view stub, along with four @Bindable values, one float and three
 * strings. Concrete subclasses implement the four abstract setters, and views are reached through
 * the public final fields once the constructor has stored them.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class HomeTabPageBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout tabRow;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 bannerImage;
    @NonNull
    public final android.widget.LinearLayout bottomRow;
    @NonNull
    public final android.widget.FrameLayout pagerContainer;
    @NonNull
    public final com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider slider;
    /**
     * This is a ViewStubProxy rather than a view: the stub's layout is inflated on demand, so its
     * view and binding exist only after inflation.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy stubHolder;
    @NonNull
    public final android.widget.FrameLayout overlayContainer;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 headerImageBg;
    @NonNull
    public final android.widget.FrameLayout footerContainer;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout scrollContainer;
    @NonNull
    public final android.widget.LinearLayout contentRow;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeFrameLayout themeFrame;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final com.netease.community.view.StatusBarPlaceHolder statusPlaceholder;
    @NonNull
    public final com.netease.community.view.scroll.NRStickyLayout stickyLayout;
    @NonNull
    public final com.netease.community.biz.home.TopTabLayout tabLayout;
    /**
     * These bindable values are protected and have no getters here, so only subclasses and classes
     * in this package can read them.
     */
    @Bindable
    protected float fontSize;
    @Bindable
    protected String titleValue;
    @Bindable
    protected String subtitleValue;
    @Bindable
    protected String hintValue;

    /**
     * Seventeen views are passed by position; three LinearLayouts, three FrameLayouts and two
     * NTESImageView2 share types, so a swap within any of those groups compiles but points a field
     * at the wrong view.
     */
    protected HomeTabPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 android.widget.RelativeLayout rootLayout,
                                 android.widget.LinearLayout tabRow,
                                 com.netease.newsreader.common.base.view.image.NTESImageView2 bannerImage,
                                 android.widget.LinearLayout bottomRow,
                                 android.widget.FrameLayout pagerContainer,
                                 com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider slider,
                                 androidx.databinding.ViewStubProxy stubHolder,
                                 android.widget.FrameLayout overlayContainer,
                                 com.netease.newsreader.common.base.view.image.NTESImageView2 headerImageBg,
                                 android.widget.FrameLayout footerContainer,
                                 com.netease.newsreader.common.base.view.ThemeLinearLayout scrollContainer,
                                 android.widget.LinearLayout contentRow,
                                 com.netease.newsreader.common.base.view.ThemeFrameLayout themeFrame,
                                 com.netease.newsreader.common.base.view.MyTextView titleText,
                                 com.netease.community.view.StatusBarPlaceHolder statusPlaceholder,
                                 com.netease.community.view.scroll.NRStickyLayout stickyLayout,
                                 com.netease.community.biz.home.TopTabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.tabRow = tabRow;
        this.bannerImage = bannerImage;
        this.bottomRow = bottomRow;
        this.pagerContainer = pagerContainer;
        this.slider = slider;
        this.stubHolder = stubHolder;
        this.overlayContainer = overlayContainer;
        this.headerImageBg = headerImageBg;
        this.footerContainer = footerContainer;
        this.scrollContainer = scrollContainer;
        this.contentRow = contentRow;
        this.themeFrame = themeFrame;
        this.titleText = titleText;
        this.statusPlaceholder = statusPlaceholder;
        this.stickyLayout = stickyLayout;
        this.tabLayout = tabLayout;
    }

    /**
     * Accepts null, as the annotation allows; the implementing subclass decides how the value
     * reaches the views.
     */
    public abstract void setTitle(@Nullable String title);

    /**
     * Same contract as setTitle: nullable input, with the handling left to the subclass.
     */
    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setHint(@Nullable String hint);

    /**
     * Takes a primitive float, so unlike the string setters it cannot receive null; fontSize is
     * the only float field here.
     */
    public abstract void setProgress(float progress);

}
