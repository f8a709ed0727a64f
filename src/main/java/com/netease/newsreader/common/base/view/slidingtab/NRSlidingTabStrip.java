/*
 * A horizontal LinearLayout that centres its tab children and serves as its own strip view; it
 * ignores page scroll and selection events, leaving all per-page visual changes to the tab views.
 */
package com.netease.newsreader.common.base.view.slidingtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.netease.cm.ui.slidetablayout.TabStrip;

public class NRSlidingTabStrip extends LinearLayout implements TabStrip {
    public NRSlidingTabStrip(Context context) {
        this(context, null);
    }

    public NRSlidingTabStrip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onPageScrolled(int i, float v) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public ViewGroup getTabStripView() {
        return this;
    }
}
