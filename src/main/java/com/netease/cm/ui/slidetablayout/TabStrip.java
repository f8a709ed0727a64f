/*
 * Contract for the view strip holding tabs, fed page selection and scroll events.
 */
package com.netease.cm.ui.slidetablayout;

import android.view.ViewGroup;

/**
 * 导航条的接口
 * 
 */
public interface TabStrip {

    public ViewGroup getTabStripView();

    public void onPageSelected(int index);

    public void onPageScrolled(int tabIndex, float offset);
}
