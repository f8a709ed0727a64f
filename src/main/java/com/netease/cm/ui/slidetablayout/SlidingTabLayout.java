/*
 * A tab bar whose tabs are text views, with an underline strip below them. Attributes read in
 * onInitialize fill the protected fields, and createTabStrip and createTabView copy those fields
 * into each strip and tab they build. A tab click moves the attached ViewPager or ViewPager2, and
 * scrollToTab scrolls the bar so that the current tab, plus any scroll fraction, sits near the
 * title offset. Setters made later either go straight to the strip or update the tabs that already
 * exist.
 */
package com.netease.cm.ui.slidetablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.netease.cm.core.utils.DensityUtils;

import viewpager.indicator.ids.IndicatorStyleableIds;

/**
 * 新版滑动Layout
 *
 */
public class SlidingTabLayout extends AbsSlidingTabLayout {

    protected int tabViewPadding;

    /**
     * When 0, tabs centre their text both ways; otherwise text is centred only horizontally and
     * pushed down by this many pixels.
     */
    protected int tabViewPaddingTop;

    /**
     * In flex mode this is the left margin of every tab but the first. scrollToTab also adds it to
     * tab 0's width.
     */
    protected int tabViewGap;

    protected int tabViewStartMargin;

    protected int tabViewEndMargin;

    protected int tabViewTextSize;

    protected ColorStateList tabViewTextColors;

    /**
     * Applied after tabViewTextColors in createTabView, so a non-zero id wins over the colour
     * list.
     */
    protected int tabViewTextColorResId;

    protected int tabViewTextBgResId;

    @ColorInt
    protected int selectedIndicatorColor;

    @ColorInt
    protected int bottomBorderColor;

    protected int bottomBorderThickness;

    protected int bottomBorderSelectedPadding;

    protected int bottomBorderSelectedThickness;

    protected float bottomBorderWidthPercent;

    protected int bottomBorderWidth;

    /**
     * 见 {@link SlidingTabLayoutConstants#TAB_VIEW_MODE_AVERAGE} 和
     * {@link SlidingTabLayoutConstants#TAB_VIEW_MODE_FLEX}
     */
    protected int tabViewMode;

    /**
     * tabView字体方样式，也就是粗斜体。对应{@link android.graphics.Typeface#NORMAL}等常量值
     */
    protected int tabViewStyle;

    /**
     * Passed to the strip in createTabStrip; defaults to true when the attribute is absent.
     */
    protected boolean bottomBorderShowByOne = true;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        // Uses defStyleAttr 0, so no theme default style is looked up.
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final TabStrip createTabStrip() {
        LineSlidingTabStrip tabStrip = new LineSlidingTabStrip(getContext());
        tabStrip.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        tabStrip.setSelectedIndicatorColor(selectedIndicatorColor);
        tabStrip.setBottomBorderColor(bottomBorderColor);
        tabStrip.setBottomBorderThickness(bottomBorderThickness);
        tabStrip.setBottomBorderSelectedPadding(bottomBorderSelectedPadding);
        tabStrip.setBottomBorderSelectedThickness(bottomBorderSelectedThickness);
        tabStrip.setBottomLineWithPercent(bottomBorderWidthPercent);
        tabStrip.setBottomLineWidth(bottomBorderWidth);
        tabStrip.setBottomBorderShowByOne(bottomBorderShowByOne);
        return tabStrip;
    }

    @Override
    protected TabItem createTabView(Context context, int index) {
        SlidingTabTextView tabTextView = new SlidingTabTextView(context);
        // With no top padding the text is centred vertically; with top padding, vertical centring
        // would fight the padding.
        if (tabViewPaddingTop == 0) {
            tabTextView.setGravity(Gravity.CENTER);
        } else {
            tabTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (tabViewTextSize > 0) {
            // tabViewTextSize is already in pixels (getDimensionPixelSize), so it is set with
            // COMPLEX_UNIT_PX to avoid scaling it twice.
            tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabViewTextSize);
        }
        if (tabViewTextColors != null) {
            tabTextView.setTextColor(tabViewTextColors);
        }
        if (tabViewTextColorResId > 0) {
            tabTextView.setTextColor(getResources().getColorStateList(tabViewTextColorResId));
        }
        if (tabViewTextBgResId > 0) {
            tabTextView.setBackgroundResource(tabViewTextBgResId);
        }
        if (tabViewStyle > 0) {
            tabTextView.setTypeface(tabTextView.getTypeface(), tabViewStyle);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Average mode uses width 0 with weight 1, so every tab gets an equal share of the strip.
        // This needs the strip to be MATCH_PARENT, as getTabStripViewLayoutParams provides.
        if (tabViewMode == SlidingTabLayoutConstants.TAB_VIEW_MODE_AVERAGE) {
            params.width = 0;
            params.weight = 1;
        } else {
            // The gap goes before each tab after the first. For example, three tabs with gap 10
            // get margins 0, 10 and 10.
            if (index > 0) {
                params.leftMargin = tabViewGap;
            }
        }
        tabTextView.setLayoutParams(params);

        tabTextView.setAllCaps(true);
        // Bottom padding is always 0, and the same horizontal padding is used on both sides.
        tabTextView.setPadding(tabViewPadding, tabViewPaddingTop, tabViewPadding, 0);
        return tabTextView;
    }

    @Override
    protected void onInitialize(final Context context, final AttributeSet attrs) {
        // Every attribute read below has a default, so a layout with no attributes still gives
        // 17dp padding, 15sp text, a 4dp selected line, width percent 1.0 and flex mode.
        TypedArray a = context.obtainStyledAttributes(attrs, IndicatorStyleableIds.SlidingTabLayout);

        tabViewPadding = a.getDimensionPixelSize(
                IndicatorStyleableIds.SlidingTabLayout_tabViewPadding,
                (int) DensityUtils.dp2px(17));
        tabViewPaddingTop = a.getDimensionPixelSize(
                IndicatorStyleableIds.SlidingTabLayout_tabViewPaddingTop, 0);
        tabViewGap = a.getDimensionPixelSize(IndicatorStyleableIds.SlidingTabLayout_tabViewGap, 0);

        tabViewStartMargin = a.getDimensionPixelSize(
                IndicatorStyleableIds.SlidingTabLayout_tabViewStartMargin, 0);
        tabViewEndMargin = a.getDimensionPixelSize(
                IndicatorStyleableIds.SlidingTabLayout_tabViewEndMargin, 0);

        tabViewTextSize = a.getDimensionPixelSize(
                IndicatorStyleableIds.SlidingTabLayout_tabViewTextSize, (int) DensityUtils.sp2px(15));
        // The same attribute is read twice: as a resource id, which is 0 for an inline colour, and
        // as a colour list. createTabView prefers the id when it is non-zero.
        tabViewTextColorResId = a.getResourceId(
                IndicatorStyleableIds.SlidingTabLayout_tabViewTextColor, 0);
        tabViewTextColors = a.getColorStateList(
                IndicatorStyleableIds.SlidingTabLayout_tabViewTextColor);
        tabViewTextBgResId = a.getResourceId(IndicatorStyleableIds.SlidingTabLayout_tabViewTextBg,
                0);
        tabViewStyle = a.getInt(IndicatorStyleableIds.SlidingTabLayout_tabViewStyle, 0);

        bottomBorderColor = a.getColor(
                IndicatorStyleableIds.SlidingTabLayout_bottomBorderColor, 0);
        selectedIndicatorColor = a.getColor(
                IndicatorStyleableIds.SlidingTabLayout_bottomBorderSelectedColor, 0);
        bottomBorderThickness =
                a.getDimensionPixelSize(
                        IndicatorStyleableIds.SlidingTabLayout_bottomBorderThickness,
                        (int) DensityUtils.dp2px(0));
        bottomBorderSelectedPadding =
                a.getDimensionPixelSize(
                        IndicatorStyleableIds.SlidingTabLayout_bottomBorderSelectedPadding, 0);
        bottomBorderSelectedThickness =
                a.getDimensionPixelOffset(
                        IndicatorStyleableIds.SlidingTabLayout_bottomBorderSelectedThickness,
                        (int) DensityUtils.dp2px(4));
        bottomBorderWidthPercent =
                a.getFloat(IndicatorStyleableIds.SlidingTabLayout_bottomBorderWidthPercent, 1.0f);
        bottomBorderWidth =
                a.getDimensionPixelSize(IndicatorStyleableIds.SlidingTabLayout_bottomBorderWidth, 0);

        tabViewMode =
                a.getInt(IndicatorStyleableIds.SlidingTabLayout_tabViewMode,
                        SlidingTabLayoutConstants.TAB_VIEW_MODE_FLEX);

        bottomBorderShowByOne = a.getBoolean(IndicatorStyleableIds.SlidingTabLayout_bottomBorderShowByOne, true);

        // distributeEvenly is inherited; it is only set here, and the tab padding it controls is
        // applied in setDistributeEvenly.
        distributeEvenly = a.getBoolean(
                IndicatorStyleableIds.SlidingTabLayout_tabViewAverage, false);

        // The TypedArray must be recycled after the last read.
        a.recycle();
    }

    @Override
    protected void onTabClicked(View view, int position) {
        // Both pager kinds are driven if both are present. The animation runs only when the target
        // is adjacent: from page 2, tapping 3 animates, while tapping 5 jumps.
        if (getViewPager() != null){
            getViewPager().setCurrentItem(position,
                    Math.abs(getViewPager().getCurrentItem() - position) == 1);
        }
        if (getViewPager2() != null) {
            getViewPager2().setCurrentItem(position,
                    Math.abs(getViewPager2().getCurrentItem() - position) == 1);
        }
    }

    @Override
    protected void bindTabView(int position) {
        TextView tabView = getTabAt(position);
        if (getPagerAdapter() != null && tabView != null) {
            // The title comes from the adapter's getPageTitle for the same position; the tab stays
            // unchanged if there is no adapter or no tab view.
            tabView.setText(getPagerAdapter().getPageTitle(position));
        }
    }

    @Override
    public void scrollToTab(int tabIndex, float positionOffset, boolean aniamted) {
        int tabStripChildCount = getTabStrip().getTabStripView().getChildCount();
        // Out-of-range or empty cases return without scrolling.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = getTabStrip().getTabStripView().getChildAt(tabIndex);
        int nextChildWidth = 0;
        // For tab 0 the distance to the next tab includes tabViewGap, because only tabs after the
        // first carry the gap as a margin. For example, width 100, gap 10 and offset 0.5 give
        // extraOffset 55.
        if (tabIndex == 0) {
            nextChildWidth = null == selectedChild ? 0 : selectedChild.getWidth() + tabViewGap;
        } else {
            nextChildWidth = null == selectedChild ? 0 : selectedChild.getWidth();
        }
        int extraOffset = (int) (positionOffset * nextChildWidth);

        if (selectedChild != null) {
            // Tab 0 starts from 0 instead of its left edge. Later tabs start from their own left
            // plus the scroll fraction of their width: left 300, width 120, offset 0.25 gives 330
            // before titleOffset is taken off.
            int scrollXDeltaTmp = (tabIndex > 0 ? selectedChild.getLeft() : 0) + extraOffset;

            // At rest on tab 0 (offset 0) titleOffset is not subtracted, so the bar stays at
            // scroll 0.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                scrollXDeltaTmp -= titleOffset;
            }
            if (aniamted) {
                smoothScrollTo(scrollXDeltaTmp, 0);
            } else {
                scrollTo(scrollXDeltaTmp, 0);
            }
        }
    }

    /**
     * 获取TabView上的TextView对象
     */
    public TextView getTabAt(int index) {
        // A non-null custom view takes precedence; otherwise the tab view is cast to TextView.
        if (getCustomTabView(index) != null) {
            return getCustomTabView(index);
        } else {
            return (TextView) getTabView(index);
        }
    }

    /**
     * 自定义TabView
     */
    public TextView getCustomTabView(int position) {
        return null;
    }

    @Override
    protected ViewGroup.LayoutParams getTabStripViewLayoutParams() {
        // Average mode needs a full-width strip so that tab weights can share it; flex mode wraps
        // content so the bar can scroll.
        return new ViewGroup.LayoutParams(
                tabViewMode == SlidingTabLayoutConstants.TAB_VIEW_MODE_AVERAGE ?
                        LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Updates only the current strip, not the bottomBorderColor field.
     */
    public void setBottomBorderColor(int color) {
        getTabStrip().setBottomBorderColor(color);
    }

    @Override
    public void setDistributeEvenly(boolean distributeEvenly) {
        super.setDistributeEvenly(distributeEvenly);

        // When tabs are not spread evenly, the strip gets half of tabViewPadding (34 px gives 17);
        // when they are, it gets 0.
        if (distributeEvenly == false) {
            getTabStrip().setTabPadding(tabViewPadding / 2);
        } else {
            getTabStrip().setTabPadding(0);
        }
    }

    @Override
    public final LineSlidingTabStrip getTabStrip() {
        // Relies on createTabStrip, which is final and builds a LineSlidingTabStrip.
        return (LineSlidingTabStrip) super.getTabStrip();
    }

    public void setSelectedIndicatorColor(@ColorInt int selectedIndicatorColor) {
        getTabStrip().setSelectedIndicatorColor(selectedIndicatorColor);
    }

    public void setTabViewTextBg (int resid){
        // Runs only when the id changes. It stores the id so that new tabs from createTabView use
        // it, then restyles every existing tab; getTabAt may return null, which is skipped.
        if (this.tabViewTextBgResId != resid){
            this.tabViewTextBgResId = resid;
            int tabCounts = getTabStrip().getTabStripView().getChildCount();
            for (int i = 0; i < tabCounts; i++){
                View tabView = getTabAt(i);
                if (null != tabView){
                    tabView.setBackgroundResource(tabViewTextBgResId);
                }
            }
            invalidate();
        }
    }

    public void setTabViewTextColor (ColorStateList colors){
        // The check compares references, so an equal but different ColorStateList still triggers
        // the update. New tabs still prefer tabViewTextColorResId when it is non-zero.
        if (this.tabViewTextColors != colors){
            this.tabViewTextColors = colors;
            int tabCounts = getTabStrip().getTabStripView().getChildCount();
            for (int i = 0; i < tabCounts; i++){
                TextView tabView = getTabAt(i);
                if (null != tabView){
                    tabView.setTextColor(colors);
                }
            }
            invalidate();
        }
    }
}
