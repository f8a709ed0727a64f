/*
 * Abstract binding base that exposes sixteen views of a tab page layout as public final fields: a
 * container, title text, indicator layout, divider, arrow image, eight tab text views, a
 * TopTabLayout, a content frame and a ViewPager. A concrete subclass passes all of them once
 * through the protected constructor; this class declares no bindable variables and leaves dirty
 * tracking and binding to that subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class TabBarBinding2 extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final LinearLayout indicatorLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView arrowImage;
    /**
     * The eight tab views are fixed fields, so a layout with a different tab count needs new
     * fields and constructor parameters.
     */
    @NonNull
    public final MyTextView tabOne;
    @NonNull
    public final MyTextView tabTwo;
    @NonNull
    public final MyTextView tabThree;
    @NonNull
    public final MyTextView tabFour;
    @NonNull
    public final MyTextView tabFive;
    @NonNull
    public final MyTextView tabSix;
    @NonNull
    public final MyTextView tabSeven;
    @NonNull
    public final MyTextView tabEight;
    @NonNull
    public final TopTabLayout tabLayout;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Parameters are positional and several share a type, so a caller that swaps two MyTextView
     * arguments compiles but binds the wrong views.
     */
    protected TabBarBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        , MyTextView titleText
        , LinearLayout indicatorLayout
        , View divider
        , ImageView arrowImage
        , MyTextView tabOne
        , MyTextView tabTwo
        , MyTextView tabThree
        , MyTextView tabFour
        , MyTextView tabFive
        , MyTextView tabSix
        , MyTextView tabSeven
        , MyTextView tabEight
        , TopTabLayout tabLayout
        , FrameLayout contentFrame
        , ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleText = titleText;
        this.indicatorLayout = indicatorLayout;
        this.divider = divider;
        this.arrowImage = arrowImage;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
        this.tabFour = tabFour;
        this.tabFive = tabFive;
        this.tabSix = tabSix;
        this.tabSeven = tabSeven;
        this.tabEight = tabEight;
        this.tabLayout = tabLayout;
        this.contentFrame = contentFrame;
        this.viewPager = viewPager;
    }
}
