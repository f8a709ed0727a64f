/*
 * Share button for a top bar, built like the gradient back cell: a black icon and a white icon
 * stacked in one frame and cross-faded by setBlackResAlpha. It starts with the white icon fully
 * visible, wires its click listener through the bar config in applyCell and reloads both icons
 * from the theme in applyTheme. Unlike the back cell, it exposes neither icon view.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import garvirex.BarItemsKtKt;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import theme.ThemeManager;
import topbar.ToolbarItem;
import ui.topbar.TopBarConfig;

public class GradientShareCellImpl extends FrameLayout implements TopBarCell<ToolbarItem.GradientShareItem> {
    private String topBarTag;
    private TopBarConfig callback;
    private NTESImageView2 blackShareBtn;
    private NTESImageView2 whiteShareBtn;

    public GradientShareCellImpl(@NonNull Context context) {
        this(context, null);
    }

    public GradientShareCellImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientShareCellImpl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), AppLayouts.common_top_bar_gradient_share_btn, this);
        blackShareBtn = findViewById(ViewIds.iv_gradient_share_btn_black);
        blackShareBtn.setFocusableInTouchMode(false);
        whiteShareBtn = findViewById(ViewIds.iv_gradient_share_btn_white);
        whiteShareBtn.setFocusableInTouchMode(false);
        // Fixed 30dp width, with the full height of the parent.
        setLayoutParams(new MarginLayoutParams((int) DensityUtils.dp2px(30), ViewGroup.LayoutParams.MATCH_PARENT));
        setBlackResAlpha(0);
        // Spoken label for accessibility, since the cell has no text.
        setContentDescription(getResources().getString(ResourceIds.app_share));
    }

    @Override
    public void applyCell(ToolbarItem.GradientShareItem data, TopBarConfig callback) {
        topBarTag = data.getTag();
        this.callback = callback;
        View.OnClickListener clickListener = data.getClickListener();
        View.OnClickListener resultListener = BarItemsKtKt.bindCallback(clickListener, callback);
        setOnClickListener(resultListener);
    }

    @Override
    public void adjustMargin() {
    }

    @Override
    public void applyTheme() {
        // The black slot uses share_black_icon, while the white slot uses the action-bar white
        // share drawable.
        ThemeManager.getInstance().setImageDrawable(blackShareBtn, DrawableIds.share_black_icon);
        ThemeManager.getInstance().setImageDrawable(whiteShareBtn, DrawableIds.base_actionbar_share_white);
    }

    @Override
    public View getSelf() {
        return this;
    }

    public TopBarConfig getCallback() {
        return callback;
    }

    @Override
    public String getTopBarTag() {
        return topBarTag;
    }

    /**
     * For example, 0.6 makes the black icon 0.6 opaque and the white icon 0.4, so the fade stays
     * balanced across the range.
     */
    public void setBlackResAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        blackShareBtn.setAlpha(alpha);
        whiteShareBtn.setAlpha(1 - alpha);
    }
}
