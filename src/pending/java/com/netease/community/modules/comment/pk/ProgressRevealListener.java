/*
 * Acts only when the attached animation ends, calling showProgressBar(true) on the shared view.
 */
package com.netease.community.modules.comment.pk;

import android.animation.Animator;

/**
 * 选项淡出结束后展开进度条
 */
class ProgressRevealListener extends CommentPKView.EmptyAnimatorListener {
    final CommentPKView pkView;

    ProgressRevealListener(CommentPKView pkView) {
        // The inner superclass is bound to this same view instance.
        pkView.super();
        this.pkView = pkView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        //展开进度
        pkView.showProgressBar(true);
    }
}
