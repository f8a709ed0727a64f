/*
 * Ties the option tip's opacity to the PK bar animation: during updates the alpha follows
 * progress, at the end it is set to full, and the publish reason is then shown if showReason is
 * set.
 */
package com.netease.community.modules.comment.pk;

import com.netease.community.modules.card.card_api.walle.comps.biz.vote.View.PkCommentPkBarView;

/**
 *
 * 进度条监听器
 */
class PkBarListenerAdapter implements PkCommentPkBarView.PkBarListener{
    final CommentPKView pkView;

    PkBarListenerAdapter(CommentPKView pkView) {
        this.pkView = pkView;
    }

    @Override
    public void onAnimationEnd() {
        // 选项提示完全显示
        pkView.optionTipLayout.setAlpha(1);
        if (pkView.showReason) {
            // 显示发布理由
            pkView.showPublishReason(true);
        }
    }

    @Override
    public void onAnimationUpdate(float progress) {
        // 中间进度
        // 选项提示逐渐变化
        pkView.optionTipLayout.setAlpha(progress);
    }
}
