/*
 * Handles the second, confirming tap of the delete flow: it closes the bubble first, then passes
 * the shown emoji to the delete listener if one was given.
 */
package com.netease.community.modules.comment.reply.view.emoji;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final BubbleCallback callback;

    ConfirmClickListener(BubbleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.bubbleTip.tip.dismiss();
        if (callback.deleteListener != null) {
            callback.deleteListener.onDelete(callback.emoji);
        }
    }
}
