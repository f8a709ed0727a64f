/*
 * Handles the first tap of the two-step delete inside the emoji bubble by switching it into a
 * confirm state. Nothing is deleted here; ConfirmClickListener, already attached to the confirm
 * view, does the removal.
 */
package com.netease.community.modules.comment.reply.view.emoji;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.community.utils.GradientUtils;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ViewThemeExtKt;

class DeleteClickListener implements View.OnClickListener {
    final BubbleCallback callback;
    final TextView deleteView;
    final ImageView arrowView;
    final TextView confirmView;

    DeleteClickListener(BubbleCallback callback, TextView deleteView, ImageView arrowView, TextView confirmView) {
        this.callback = callback;
        this.deleteView = deleteView;
        this.arrowView = arrowView;
        this.confirmView = confirmView;
    }

    @Override
    public void onClick(View v) {
        deleteView.setVisibility(View.GONE);
        ViewThemeExtKt.applyThemeImageRes(arrowView, DrawableIds.icon_emoji_red_arrow);
        // BubbleCallback tinted the arrow; clearing that filter lets the red arrow image show in
        // its own colours.
        arrowView.clearColorFilter();
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setBackground(GradientUtils.factory.createDpCornerDrawable(ColorRes2.biz_rank_number_color_1, 0, 0, 6, 6));
    }
}
