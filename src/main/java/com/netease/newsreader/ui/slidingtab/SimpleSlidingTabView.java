/*
 * A text view used as its own tab item that recolors its text through ThemeManager2 each time its
 * selected state is set; the scroll and theme-refresh callbacks do nothing.
 */
package com.netease.newsreader.ui.slidingtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.netease.cm.ui.slidetablayout.TabItem;
import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ColorRes2;

import app.theme.ThemeManager2;

public class SimpleSlidingTabView extends MyTextView implements TabItem {
    public SimpleSlidingTabView(Context context) {
        super(context);
    }

    public SimpleSlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getTabView() {
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Runs on every setSelected call, so the color follows the state even when it is set
        // repeatedly.
        ThemeManager2.getInstance().setTextColor(this, selected ? ColorRes2.milk_black33 : ColorRes2.milk_black77);
    }

    @Override
    public void refreshTheme() {

    }
}
