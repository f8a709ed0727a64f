package com.netease.newsreader.common.base.dialog.fragment;

import androidx.viewpager.widget.ViewPager;

/**
 * Joins a pager inside a bottom sheet to the sheet: on each page change the pager is laid out
 * again, so the sheet's behavior looks up the nested list of the page now shown.
 */
public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    public static void setup(final ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pager.requestLayout();
            }
        });
    }
}
