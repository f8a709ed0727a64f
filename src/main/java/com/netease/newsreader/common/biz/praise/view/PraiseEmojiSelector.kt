/*
 * Shows an emoji picker overlay on the window's decor view and feeds it touch events from outside.
 * Call show() first: it builds the picker, keeps it in emojiView and adds it full-width to the
 * decor view found for the given praise view. forwardTouchEvent() then hands each event to that
 * picker. The callback and type given at construction are passed to every picker show() creates.
 */
package com.netease.newsreader.common.biz.praise.view

import android.os.Build
import android.view.MotionEvent
import android.view.ViewGroup
import app.sysinfo.SystemUtils2
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.common.base.toplayer.TopViewLayerManager

class PraiseEmojiSelector(private val selectCallback: EmojiSelectCallback?, private val emojiType: Int) {
    private var emojiView: SelectEmojiView? = null

    fun show(commonPraiseView: CommonPraiseView, showWhite: Boolean) {
        val decorView: ViewGroup = TopViewLayerManager.sInstance.getDecorView(commonPraiseView)
        // Each call builds a new picker and overwrites the stored reference, so forwarded touches
        // go only to the newest one.
        emojiView = SelectEmojiView(commonPraiseView.context, null, emojiType, showWhite, selectCallback)
        // On API 28 and below the height is the window height; above that, the status-bar height
        // from SystemUtils2 is added on top.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            decorView.addView(emojiView,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getWindowHeight(commonPraiseView.context)))
        } else {
            decorView.addView(emojiView,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getWindowHeight(commonPraiseView.context) + SystemUtils2.getStatusBarHeight()))
        }
    }

    fun forwardTouchEvent(event: MotionEvent?) {
        if (event == null) {
            return
        }
        // Events that arrive before show(), or after the picker has left the window, are dropped.
        if (emojiView != null && emojiView?.isAttachedToWindow == true) {
            emojiView?.handleTouchEvent(event)
        }

    }

}
