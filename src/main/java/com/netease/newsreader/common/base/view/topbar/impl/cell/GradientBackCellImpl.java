/*
 * Back button for a top bar that cross-fades between a black icon and a white icon stacked in one
 * frame. setBlackResAlpha drives the fade: the black icon gets the given alpha and the white icon
 * gets the rest, and the cell starts with the white icon fully shown. applyCell wires the click
 * listener through the bar config, and applyTheme reloads both icons from the theme.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;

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

public class GradientBackCellImpl extends FrameLayout implements TopBarCell<ToolbarItem.GradientBackItem> {
    private String topBarTag;
    private TopBarConfig callback;
    private NTESImageView2 blackBackBtn;
    private NTESImageView2 whiteBackBtn;

    public GradientBackCellImpl(Context context) {
        this(context, null);
    }

    public GradientBackCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientBackCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), AppLayouts.common_top_bar_gradient_back_btn, this);
        blackBackBtn = findViewById(ViewIds.iv_gradient_back_btn_black);
        blackBackBtn.setFocusableInTouchMode(false);
        whiteBackBtn = findViewById(ViewIds.iv_gradient_back_btn_white);
        whiteBackBtn.setFocusableInTouchMode(false);
        // 30dp wide and as tall as its parent.
        setLayoutParams(new MarginLayoutParams((int) DensityUtils.dp2px(30), ViewGroup.LayoutParams.MATCH_PARENT));
        setBlackResAlpha(0);
        // Gives accessibility services a spoken label, since the cell shows only icons.
        setContentDescription(getResources().getString(ResourceIds.app_back));
    }

    @Override
    public void applyCell(ToolbarItem.GradientBackItem data, TopBarConfig callback) {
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
        // Each icon is reloaded on every call, so both follow the current theme while keeping
        // their alphas.
        ThemeManager.getInstance().setImageDrawable(blackBackBtn, DrawableIds.base_actionbar_back);
        ThemeManager.getInstance().setImageDrawable(whiteBackBtn, DrawableIds.base_actionbar_back_white);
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

    public NTESImageView2 getBlackBackBtn() {
        return blackBackBtn;
    }

    public NTESImageView2 getWhiteBackBtn() {
        return whiteBackBtn;
    }

    /**
     * Alpha 0.25 gives black 0.25 and white 0.75; for inputs in range, the two always add up to 1.
     */
    public void setBlackResAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        blackBackBtn.setAlpha(alpha);
        whiteBackBtn.setAlpha(1 - alpha);
    }
}
