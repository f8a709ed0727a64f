/*
 * Inflates the new-message hint layout into itself and sets its text, then fades it in through
 * startAnim or snaps it fully visible through stopAnim. Theme refreshes pass to the inflated root.
 */
package com.netease.newsreader.chat.session.basic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.R
import app.theme.ThemeRefreshable

/**
 * The chat page's "new messages" hint, shown while the list is scrolled away from the newest
 * message; it fades in when shown.
 */
class BaseChatNewMsgHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ThemeRefreshable {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_im_chat_page_new_msg_hint, this, true)
        findViewById<TextView>(R.id.hint_text)?.setText(R.string.biz_im_chat_hint_new_msg)
        refreshTheme()
    }

    fun startAnim() {
        // Cancelling first makes a repeated call restart the 200 ms fade from 0 rather than go on
        // from a half-faded state.
        animate().cancel()
        alpha = 0f
        animate().alpha(1f).setDuration(ANIM_DURATION).start()
    }

    fun stopAnim() {
        // Leaves the hint fully opaque at once, with no fade still running.
        animate().cancel()
        alpha = 1f
    }

    /**
     * The inflated layout root is child 0; it is refreshed only if it implements ThemeRefreshable.
     */
    override fun refreshTheme() {
        (getChildAt(0) as? ThemeRefreshable)?.refreshTheme()
    }

    private companion object {
        const val ANIM_DURATION = 200L
    }
}
