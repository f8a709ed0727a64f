/*
 * A plain TextView used as a tab. It returns itself as the tab view and ignores scroll and theme
 * callbacks. SlidingTabLayout.createTabView builds one for each position.
 */
package com.netease.cm.ui.slidetablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class SlidingTabTextView extends TextView implements TabItem {

    public SlidingTabTextView(Context context) {
        super(context);
    }

    public SlidingTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageScrolled(int index, float positionOffSet) {}

    @Override
    public View getTabView() {
        return this;
    }

    @Override
    public void refreshTheme() {
    }

}
