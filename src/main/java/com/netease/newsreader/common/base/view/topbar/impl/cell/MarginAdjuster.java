package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.view.View;
import android.view.ViewGroup;

import app.res.DimenIds;

/**
 * Gives a top bar cell the bar's item spacing (base_action_bar_item_padding_lr) on its left and
 * right. Cells without margin layout params are left unchanged.
 */
public final class MarginAdjuster {

    private MarginAdjuster() {
    }

    public static void adjust(View cell) {
        if (cell == null || !(cell.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cell.getLayoutParams();
        int margin = cell.getResources().getDimensionPixelSize(DimenIds.base_action_bar_item_padding_lr);
        params.leftMargin = margin;
        params.rightMargin = margin;
    }
}
