/*
 * Handles taps on popup rows. A row with sub-options is animated open or closed, while any other
 * row or a sub-option is reported straight to the owning view's listener.
 * expandedView/targetHeight name the row of the latest tap, and currentView/currentOffset name the
 * row that is open; both listener objects read these pairs.
 */
package com.netease.community.biz.dalvetix;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.netease.cm.core.utils.DataUtils;

import feedback.OnDalvetixItemClickListener;

class ItemClickHandler implements OnDalvetixItemClickListener {
    final DalvetixView owner;

    View expandedView;
    int targetHeight;

    View currentView;
    int currentOffset;

    private long lastClickTime;
    private ValueAnimator.AnimatorUpdateListener updateListener;
    private Animator.AnimatorListener animatorListener;
    private ValueAnimator animator;


    ItemClickHandler(DalvetixView view) {
        this.owner = view;
        this.lastClickTime = 0;
        this.updateListener = new ExpandUpdateListener(this);
        this.animatorListener = new ExpandAnimatorListener(this);
    }

    private boolean shouldHandleClick() {
        long now = System.currentTimeMillis();
        // Taps within 400 ms of the last accepted one are dropped. The check runs before the null
        // checks in onItemClick, so even a null tap that gets through starts a new window.
        if (now - lastClickTime > 400) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     *
     * @param expandedView 动画被执行播放的View
     * @param extOffset 扩展出来的高度
     */
    private void expand(View expandedView, int extOffset) {
        this.expandedView = expandedView;
        this.targetHeight = extOffset;
        // One animator is built on first use and restarted for every later tap, so the listeners
        // are attached only once.
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 100);
            animator.addUpdateListener(updateListener);
            animator.addListener(animatorListener);
            animator.setDuration(200);
        }

        animator.start();
    }

    @Override
    public void onItemClick(View itemView, DalvetixDataItemBean item) {
        if (!shouldHandleClick()) {
            return;
        }

        if (itemView == null || item == null) {
            return;
        }

        if (DataUtils.valid(item.getSubkeys())) {
            expand(itemView, item.getItemExtOffset());
        } else if (owner.listener != null) {
            owner.listener.onItemSelected(item);
        }
    }

    @Override
    public void onSubItemClick(View itemView, DalvetixDataItemBean item) {
        if (owner.listener != null) {
            owner.listener.onItemSelected(item);
        }
    }
}
