/*
 * Holds references to the views of a score object detail screen: a top layout, a background image,
 * a header mask and container, an avatar, title and score texts, a score component, a pager with
 * indicator and tab containers, a content frame, a close image, a sticky layout, a divider and a
 * view stub. Two bindable values back it, the ScoreObjInfoBean in mScoreObjInfo and the float
 * mHeaderAlpha. Their setters are abstract and left to a subclass, while getScoreObjInfo returns
 * the stored bean. The views come in through the protected constructor and stay in final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.community.modules.scoreobj.detail.view.ScoreObjectScoreComp;
import com.netease.community.view.scroll.NRStickyLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;

public abstract class ScoreObjBindingBase extends ViewDataBinding {
    @NonNull
    public final RelativeLayout topLayout;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout indicatorContainer;
    @NonNull
    public final ViewPagerForSlider viewPager;
    /**
     * This is a ViewStubProxy rather than a view: the stubbed layout exists only after the stub is
     * inflated, so check isInflated() before using what it holds.
     */
    @NonNull
    public final ViewStubProxy stubHolder;
    @NonNull
    public final LinearLayout tabContainer;
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final View headerMask;
    @NonNull
    public final RelativeLayout scoreLayout;
    @NonNull
    public final MyTextView scoreText;
    @NonNull
    public final ThemeImageView avatarImage;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final FrameLayout headerContainer;
    @NonNull
    public final ScoreObjectScoreComp scoreComp;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final NRStickyLayout stickyLayout;
    /**
     * Null until a subclass stores a bean, typically from setScoreObjInfo.
     */
    @Bindable
	protected ScoreObjInfoBean mScoreObjInfo;
    /**
     * As a primitive float it starts at 0 until a value is stored, and nothing here checks its
     * range.
     */
    @Bindable
    protected float mHeaderAlpha;

    /**
     * Seventeen views are stored in declaration order; the parameter order must match what the
     * subclass passes.
     */
    protected ScoreObjBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout topLayout, ImageView backgroundImage, View divider, LinearLayout indicatorContainer,
            ViewPagerForSlider viewPager, ViewStubProxy stubHolder, LinearLayout tabContainer,
            FrameLayout contentContainer, View headerMask, RelativeLayout scoreLayout, MyTextView scoreText,
            ThemeImageView avatarImage, MyTextView titleText, FrameLayout headerContainer,
            ScoreObjectScoreComp scoreComp, ImageView closeImage, NRStickyLayout stickyLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topLayout = topLayout;
        this.backgroundImage = backgroundImage;
        this.divider = divider;
        this.indicatorContainer = indicatorContainer;
        this.viewPager = viewPager;
        this.stubHolder = stubHolder;
        this.tabContainer = tabContainer;
        this.contentContainer = contentContainer;
        this.headerMask = headerMask;
        this.scoreLayout = scoreLayout;
        this.scoreText = scoreText;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.headerContainer = headerContainer;
        this.scoreComp = scoreComp;
        this.closeImage = closeImage;
        this.stickyLayout = stickyLayout;
    }

    /**
     * How the alpha reaches the views is left to the subclass that implements this.
     */
    public abstract void setHeaderAlpha(float headerAlpha);

    @Nullable
    public ScoreObjInfoBean getScoreObjInfo() {
        return mScoreObjInfo;
    }

    /**
     * Nullable by its annotation; storing the bean and refreshing the views are the subclass's
     * job.
     */
    public abstract void setScoreObjInfo(@Nullable ScoreObjInfoBean scoreObjInfo);
}
