/*
 * Sliding-tab strip used as a top-bar cell whose look depends on the bar config. When the config
 * style has bit 1 set, it skips shader drawing and shadow color updates, uses a transparent
 * background and fades its horizontal edges over 40dp. Until applyCell stores a config, every
 * check reads as opaque and the parent's behavior applies.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.netease.newsreader.common.base.view.slidingtab.NRSlidingTabLayout;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.ColorRes2;
import topbar.ToolbarItem;
import ui.topbar.TopBarConfig;

public class CircleTabCellImpl extends NRSlidingTabLayout implements TopBarCell<ToolbarItem.EmptyItem> {
    private TopBarConfig config;
    private String topBarTag;

    public CircleTabCellImpl(Context context) {
        super(context);
        initView();
    }

    public CircleTabCellImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
    }

    /**
     * Style 3 has bit 1 set and counts as transparent; style 2 does not.
     */
    private boolean isTransparent() {
        if (config == null) {
            return false;
        } else {
            return (config.getStyle() & 1) != 0;
        }
    }

    @Override
    protected void drawShaders(Canvas canvas) {
        if (!isTransparent()) {
            super.drawShaders(canvas);
        }
    }

    @Override
    protected void updateShadowColor() {
        if (!isTransparent()) {
            super.updateShadowColor();
        }
    }

    @Override
    public void applyCell(ToolbarItem.EmptyItem data, TopBarConfig config) {
        setDistributeEvenly(false);
        topBarTag = data.getTag();
        this.config = config;
        // The fading edge is only ever turned on here, so a later apply with an opaque config
        // leaves it on.
        if (isTransparent()) {
            setHorizontalFadingEdgeEnabled(true);
            setFadingEdgeLength(ScreenUtils.dp2pxInt(40));
        }
    }

    @Override
    public void adjustMargin() {
    }

    @Override
    public void applyTheme() {
        refreshTheme();
    }

    @Override
    protected int getBackgroundRes() {
        if (isTransparent()) {
            return ColorRes2.transparent;
        } else {
            return super.getBackgroundRes();
        }
    }

    /**
     * Null until applyCell has run.
     */
    public TopBarConfig getCallback() {
        return config;
    }

    @Override
    public View getSelf() {
        return this;
    }

    @Override
    public String getTopBarTag() {
        return topBarTag;
    }

}
