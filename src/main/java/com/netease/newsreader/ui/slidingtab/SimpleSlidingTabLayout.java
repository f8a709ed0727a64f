/*
 * Builds each tab of the sliding tab strip as a SimpleSlidingTabView, styled from the attribute
 * fields inherited from SlidingTabLayout. Only fields with a positive or non-null value are
 * applied, so unset attributes leave the text view's defaults. Margins depend on the tab's
 * position: a gap before every tab after the first, an optional start margin on the first tab and
 * an optional end margin on the last.
 */
package com.netease.newsreader.ui.slidingtab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.netease.cm.ui.slidetablayout.SlidingTabLayout;
import com.netease.cm.ui.slidetablayout.TabItem;

import app.theme.ThemeManager2;

public class SimpleSlidingTabLayout extends SlidingTabLayout {

    public SimpleSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SimpleSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TabItem createTabView(final Context context, int index) {
        SimpleSlidingTabView tabView = new SimpleSlidingTabView(context);
        // With no top padding the text is centred both ways; otherwise it is centred only
        // horizontally so the top padding can push it down.
        if (tabViewPaddingTop == 0) {
            tabView.setGravity(Gravity.CENTER);
        } else {
            tabView.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        if (tabViewTextSize > 0) {
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabViewTextSize);
        }
        if (tabViewTextColors != null) {
            tabView.setTextColor(tabViewTextColors);
        }
        // This runs after the plain color list, so a themed color resource wins when both are set.
        if (tabViewTextColorResId > 0) {
            tabView.setTextColor(ThemeManager2.getInstance().resolveColorStateList(context, tabViewTextColorResId));
        }
        if (tabViewTextBgResId > 0) {
            // The drawable is resolved through ThemeManager2 for the current theme.
            tabView.setBackgroundResource(ThemeManager2.getInstance().resolveDrawableRes(context, tabViewTextBgResId));
        }

        if (tabViewStyle > 0) {
            tabView.setTypeface(tabView.getTypeface(), tabViewStyle);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The first tab's left margin stays 0 unless a non-zero start margin is given.
        if (index > 0) {
            lp.leftMargin = tabViewGap;
        }
        if (index == 0 && tabViewStartMargin != 0) {
            lp.leftMargin = tabViewStartMargin;
        }

        PagerAdapter adapter = getPagerAdapter();
        // With three pages, only index 2 gets the end margin; with no adapter, no tab does.
        if (adapter != null && index == adapter.getCount() - 1 && tabViewEndMargin != 0) {
            lp.rightMargin = tabViewEndMargin;
        }
        tabView.setLayoutParams(lp);
        tabView.setAllCaps(true);
        tabView.setMaxLines(1);
        // Horizontal padding is symmetric and bottom padding is always 0.
        tabView.setPadding(tabViewPadding, tabViewPaddingTop, tabViewPadding, 0);
        return tabView;
    }

}
