/*
 * Adapts the sliding tab strip to the top bar. applyCell turns a badge item into tab spacing,
 * indicator and content-description settings, and applyTheme defers to the parent's theming.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.netease.newsreader.common.base.view.slidingtab.ActionBarSlidingTabLayout;

import topbar.ToolbarItem;

import ui.topbar.TopBarConfig;

public class LineTabCellImpl extends ActionBarSlidingTabLayout implements TopBarCell<ToolbarItem.BadgeItem> {

    private String tag;
    private TopBarConfig callback;

    public LineTabCellImpl(Context context) {
        super(context);
    }

    public LineTabCellImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineTabCellImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyCell(ToolbarItem.BadgeItem item, TopBarConfig callback) {
        // Even distribution is turned off on each applyCell, before any spacing is set.
        setDistributeEvenly(false);
        tag = item.getTag();
        this.callback = callback;
        setIndicatorViewRedForOne(item.getVisible());
        setContentDesPostfix(item.getLabel());
        // A right margin of 0 or more sets both the left and right spaces; a negative value such
        // as -1 leaves the strip's current spacing.
        boolean isHasRightMargin = item.getRightMargin() >= 0;
        if (isHasRightMargin) {
            setLeftSpace(item.getRightMargin());
            setRightSpace(item.getRightMargin());
        }
        // The item's left margin, when it is not negative, sets the space between tabs.
        boolean isHasLeftMargin = item.getLeftMargin() >= 0;
        if (isHasLeftMargin) {
            setTabSpace(item.getLeftMargin());
        }
        // Padding applies only when it is above 0; zero keeps the current indicator bottom offset.
        if (item.getPadding() > 0) setSelectIndicatorBottomDp(item.getPadding());
    }

    @Override
    public void adjustMargin() {
    }

    @Override
    public View getSelf() {
        return this;
    }

    @Override
    public String getTopBarTag() {
        return tag;
    }

    public TopBarConfig getCallback() {
        return callback;
    }

    @Override
    public void applyTheme() {
        super.applyTheme(false);
    }
}
