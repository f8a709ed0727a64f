/*
 * Contract for a tab view: scroll callbacks, its View, and theme refresh.
 */
package com.netease.cm.ui.slidetablayout;

import android.view.View;

public interface TabItem {

    public void onPageScrolled(int index, float positionOffSet);
    
    public View getTabView();
    
    public void refreshTheme();
}
