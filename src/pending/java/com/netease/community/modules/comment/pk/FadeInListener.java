/*
 * Chains animations: when the animation it is attached to ends, it starts the view's
 * alphaAnimator.
 */
package com.netease.community.modules.comment.pk;

import android.animation.Animator;

class FadeInListener extends CommentPKView.EmptyAnimatorListener {
    final CommentPKView pkView;

    FadeInListener(CommentPKView pkView) {
        // The inner superclass needs its enclosing CommentPKView instance, bound here.
        pkView.super();
        this.pkView = pkView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        pkView.alphaAnimator.start();
    }
}
