/*
 * Supplies the concrete pieces for AbsSlidingTabLayout: a centred NRSlidingTabStrip as the
 * container and one NRSlidingTabView per page as the tabs. Each tab gets the title colour read
 * from the nrTabViewTextColor attribute, then is bound to its page title from the pager adapter,
 * with an optional tag image looked up by that title in tagImageMap. Tab clicks move whichever
 * ViewPager or ViewPager2 is attached.
 */
package com.netease.newsreader.common.base.view.slidingtab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.netease.cm.ui.slidetablayout.AbsSlidingTabLayout;
import com.netease.cm.ui.slidetablayout.SlidingTabLayoutView;
import com.netease.cm.ui.slidetablayout.TabItem;
import com.netease.cm.ui.slidetablayout.TabStrip;

import viewpager.indicator.ids.IndicatorStyleableIds;

import java.util.HashMap;
import java.util.Map;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.StyleableIds;

import app.theme.ThemeManager2;
import app.theme.ThemeRefreshable;

public class NRSlidingTabLayout extends AbsSlidingTabLayout implements ThemeRefreshable {

    public NRSlidingTabLayout(Context context) {
        this(context, null);
    }

    public NRSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The styled attribute holds the colour list applied to every tab title created later; the
        // array is recycled right after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, IndicatorStyleableIds.NRSlidingTabLayout);
        if (null != a) {
            tabTextColor = a.getColorStateList(StyleableIds.NRSlidingTabLayout_nrTabViewTextColor);
            a.recycle();
        }

        updateShadowColor();
    }

    @Override
    protected TabStrip createTabStrip() {
        return new NRSlidingTabStrip(getContext());
    }

    @Override
    protected TabItem createTabView(Context context, int tabIndex) {
        NRSlidingTabView tabView = new NRSlidingTabView(context, tabIndex);
        // Tabs take only the width of their content and the full height of the strip.
        tabView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (null != tabTextColor) {
            tabView.getTabTitleView().setTextColor(tabTextColor);
        }
        if (tabTextColorRes != 0) {
            tabView.setTitleColorRes(tabTextColorRes);
        }
        return tabView;
    }

    @Override
    protected void onTabClicked(View v, int index) {
        if (getViewPager() != null) {
            // Only a jump to a neighbouring page animates: from page 2, tapping 3 scrolls
            // smoothly, while tapping 5 switches at once.
            getViewPager().setCurrentItem(index, Math.abs(getViewPager().getCurrentItem() - index) == 1);
        }

        if (getViewPager2() != null) {
            getViewPager2().setCurrentItem(index, Math.abs(getViewPager2().getCurrentItem() - index) == 1);
        }
    }

    @Override
    protected void bindTabView(int tabIndex) {
        NRSlidingTabView tabView = (NRSlidingTabView) getTabView(tabIndex);
        TextView tabTitleView = tabView.getTabTitleView();
        if (getPagerAdapter() == null || tabTitleView == null) {
            return;
        }
        CharSequence tabTitle = getPagerAdapter().getPageTitle(tabIndex);
        tabTitleView.setText(tabTitle);

        if (tabTitle != null) {
            // The title text is the key into tagImageMap; a missing entry becomes 0, which
            // setTagImageView ignores, so a tag image set earlier stays in place.
            Integer resId = tagImageMap.get(String.valueOf(tabTitle));
            tabView.setTagImageView(resId == null ? 0 : resId);
        }
    }

    public void setOnTabViewClick(SlidingTabLayoutView.TabViewMarker tabViewMarker) {

    }

    protected void updateShadowColor() {
        // The side shadow uses the default state of the themed background colour, so it follows a
        // theme change only when refreshTheme calls this again.
        setSideShadowColor(ThemeManager2.getInstance().resolveColorStateList(getContext(), ColorRes2.bee_BG_FF).getDefaultColor());
    }

    protected int getBackgroundRes() {
        return DrawableIds.base_tabpager_indicator_bg;
    }

    /**
     * Shadow and background are refreshed first, then every tab that can refresh itself.
     */
    @Override
    public void refreshTheme() {
        updateShadowColor();
        ThemeManager2.getInstance().setViewBackgroundDrawable(this, getBackgroundRes());
        for (int tabIndex = 0; tabIndex < getTabViewCount(); tabIndex++) {
            View view = getTabView(tabIndex);
            if (view instanceof ThemeRefreshable) {
                ((ThemeRefreshable) view).refreshTheme();
            }
        }
    }

    private ColorStateList tabTextColor;
    @ColorRes
    private int tabTextColorRes;
    /**
     * Maps a page title to the drawable shown as its tag image; it is read on each bind, so
     * entries must be present before the tabs are bound.
     */
    public Map<String, Integer> tagImageMap = new HashMap<>();
}
