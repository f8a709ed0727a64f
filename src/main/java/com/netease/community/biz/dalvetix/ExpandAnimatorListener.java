/*
 * Keeps the click handler's open-row state in step with the row animation. While a run plays, the
 * animated row is disabled; when the run ends or is cancelled, the handler records which row is
 * now open.
 */
package com.netease.community.biz.dalvetix;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

class ExpandAnimatorListener extends AnimatorListenerAdapter {

    final ItemClickHandler handler;

    ExpandAnimatorListener(ItemClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);

        // A different row was animated, so it is now the open one with its full extra height.
        // Otherwise the open row was tapped again and has just collapsed, leaving nothing open.
        if (handler.currentView != handler.expandedView) {
            handler.currentView = handler.expandedView;
            handler.currentOffset = handler.targetHeight;
        } else {
            handler.currentView = null;
            handler.currentOffset = 0;
        }

        handler.expandedView.setEnabled(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        if (handler.currentView != handler.expandedView) {
            handler.currentView = handler.expandedView;
            handler.currentOffset = handler.targetHeight;
        } else {
            handler.currentView = null;
            handler.currentOffset = 0;
        }

        handler.expandedView.setEnabled(true);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        // disable expanded view touch event until animation end
        handler.expandedView.setEnabled(false);
    }
}
