/*
 * Joins ViewPager page-change and timed-update callbacks, adding hooks to draw over the pager and
 * refresh on data changes.
 */
package com.netease.newsreader.common.base.view;

import android.graphics.Canvas;

import androidx.viewpager.widget.ViewPager;

public interface DecoratedPageChangeListener extends ViewPager.OnPageChangeListener, TimedEventListener {
    public void drawOverlay(ViewPager viewPager, Canvas canvas);

    void notifyDataSetChanged();
}
