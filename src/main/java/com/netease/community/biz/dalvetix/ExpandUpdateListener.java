/*
 * Drives each frame of the row open/close animation, turning the animator's 0–100 value into row
 * heights, a fade between the main and sub-option layers, and sub-option spacing. It reads the
 * tapped row and the open row from the shared ItemClickHandler and never changes which row counts
 * as open; that happens when the animation ends.
 */
package com.netease.community.biz.dalvetix;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import app.R;

class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ItemClickHandler handler;

    ExpandUpdateListener(ItemClickHandler handler) {
        this.handler = handler;
    }

    private void updateAnimation(int percent) {
        if (handler.expandedView == null) {
            return;
        }

        final float percentage = (float) percent / 100;

        // 当前点击不是展开的View：收起已展开的View，同时展开点击的View
        if (handler.expandedView != handler.currentView) {
            // The tapped row grows from itemHeight to itemHeight + targetHeight while the
            // previously open row shrinks from itemHeight + currentOffset back to itemHeight. At
            // value 50 with targetHeight 40, the tapped row is 20px taller than collapsed.
            int newHeight = (int) (handler.targetHeight * percentage);
            int currentOffset = (int) (handler.currentOffset * (1 - percentage));
            if (handler.currentView != null) {
                int currentHeight = currentOffset + handler.owner.itemHeight;
                applyAnimationState(handler.currentView, percentage, currentHeight, 1 - percentage);
                handler.currentView.setClickable(true);
            }
            int expandHeight = newHeight + handler.owner.itemHeight;
            applyAnimationState(handler.expandedView, 1 - percentage, expandHeight, percentage);
        } else {
            // The same row was tapped again, so only that row collapses, its extra height
            // shrinking to zero as the value nears 100.
            int currentOffset = (int) (handler.currentOffset * (1 - percentage));
            int currentHeight = currentOffset + handler.owner.itemHeight;
            applyAnimationState(handler.currentView, percentage, currentHeight, 1 - percentage);
        }
    }

    private void updateChildMargins(FrameLayout layout2, float percentage2) {
        if (layout2 == null || layout2.getChildCount() == 0 || percentage2 < 0 || percentage2 > 1 ) {
            return;
        }

        int gapOffset = handler.owner.getResources().getDimensionPixelOffset(R.dimen.biz_dalvetix_popup_item_ext_gap);
        int extHeight = handler.owner.getResources().getDimensionPixelOffset(R.dimen.biz_dalvetix_popup_item_ext_height);
        for (int i = 0; i < layout2.getChildCount(); i++) {
            View child = layout2.getChildAt(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
            // Spreads sub-option i toward gap + i*(ext + gap). With a 10px gap and 30px height,
            // child 2 aims for 90px, sits at 45px halfway, and never comes closer than the 10px
            // gap.
            int topMarginTarget = gapOffset + (i * (extHeight + gapOffset));
            params.topMargin = Math.max((int) (topMarginTarget * percentage2), gapOffset);
        }
    }

    private void applyAnimationState(View itemView, float percentage1, int height, float percentage2) {
        if (itemView == null) {
            return;
        }

        // percentage1 is the opacity of the main layer and the sub layer gets its complement, so
        // one fades in as the other fades out. The height below is applied even when this alpha is
        // out of range.
        if (percentage1 >= 0 && percentage1 <= 1) {
            View layout1 = itemView.findViewById(R.id.level_1_layout);
            FrameLayout layout2 = itemView.findViewById(R.id.level_2_layout);

            layout1.setAlpha(percentage1);
            updateChildMargins(layout2, percentage2);

            // 一级View完全显示时隐藏二级View
            layout2.setVisibility(percentage1 == 1 ? View.INVISIBLE : View.VISIBLE);
            layout2.setAlpha(1 - percentage1);
        }

        itemView.getLayoutParams().height = height;
        itemView.requestLayout();
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        updateAnimation(value);
    }
}
