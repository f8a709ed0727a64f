/*
 * Fixed-size top-bar slot, 61 by 23 dp, that hosts a follow view handed in through setFollowView.
 * Only views that also implement ThemeRefreshable are accepted, so applyTheme can refresh the
 * hosted view. applyCell stores just the tag and the config.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DensityUtils;

import app.theme.ThemeRefreshable;
import topbar.ToolbarItem;
import ui.topbar.TopBarConfig;

public class FollowCellImpl extends FrameLayout implements TopBarCell<ToolbarItem.FollowItem> {
    private String topBarTag;
    private TopBarConfig callback;
    private ThemeRefreshable followView;

    public FollowCellImpl(@NonNull Context context) {
        this(context, null);
    }

    public FollowCellImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowCellImpl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.MarginLayoutParams((int) DensityUtils.dp2px(61), (int) DensityUtils.dp2px(23)));

    }

    public void setFollowView(View view) {
        // Any other view is ignored, and the current follow view, if there is one, stays.
        if (!(view instanceof ThemeRefreshable)) {
            return;
        }
        // Old content is removed first, so the cell holds at most one follow view.
        removeAllViews();
        addView(view);
        followView = (ThemeRefreshable) view;
    }

    @Override
    public void adjustMargin() {
        MarginAdjuster.adjust(this);
    }

    @Override
    public void applyTheme() {
        // Does nothing until a follow view has been accepted.
        if (followView != null) {
            followView.refreshTheme();
        }
    }

    @Override
    public View getSelf() {
        return this;
    }

    @Override
    public String getTopBarTag() {
        return topBarTag;
    }

    @Override
    public void applyCell(ToolbarItem.FollowItem data, TopBarConfig callback) {
        this.callback = callback;
        this.topBarTag = data.getTag();
    }

    public TopBarConfig getCallback() {
        return callback;
    }

    public View getFollowView() {
        // Null until setFollowView has accepted a view.
        if (followView instanceof View) {
            return (View)followView;
        } else {
            return null;
        }
    }
}
