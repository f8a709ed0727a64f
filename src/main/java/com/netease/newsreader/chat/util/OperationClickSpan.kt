package com.netease.newsreader.chat.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean

/**
 * Clickable name inside a notification message; a tap hands its operation to the skip callback.
 */
class OperationClickSpan(
    private val onSkipCallback: Function1<InstantMessageContentBean.Notification.Operation, Unit>?,
    private val operation: InstantMessageContentBean.Notification.Operation
) : ClickableSpan() {

    override fun onClick(widget: View) {
        onSkipCallback?.invoke(operation)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
