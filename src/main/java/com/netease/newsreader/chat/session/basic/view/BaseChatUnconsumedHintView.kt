package com.netease.newsreader.chat.session.basic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.R
import app.theme.ThemeRefreshable

/**
 * The chat page's hint for messages not yet seen: an @ of the user (AT) or more unread messages
 * than fit the screen (UNREAD). A click runs the action given with the hint.
 */
class BaseChatUnconsumedHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ThemeRefreshable {

    enum class Type { AT, UNREAD }

    /** The hint shown last; null before the first setHint. */
    var type: Type? = null
        private set

    /** The message the AT hint leads to; 0 for other hints. */
    var atMsgId: Int = 0
        private set

    private val hintText: TextView?

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_im_chat_page_unconsumed_hint, this, true)
        hintText = findViewById(R.id.hint_text)
        refreshTheme()
    }

    fun setHint(type: Type, atMsgId: Int = 0, unreadCount: Int = 0, onClick: () -> Unit) {
        this.type = type
        this.atMsgId = if (type == Type.AT) atMsgId else 0
        hintText?.text = when (type) {
            Type.AT -> resources.getString(R.string.biz_im_chat_hint_at_me)
            Type.UNREAD -> resources.getString(R.string.biz_im_chat_hint_unread, unreadCount)
        }
        setOnClickListener { onClick() }
    }

    override fun refreshTheme() {
        (getChildAt(0) as? ThemeRefreshable)?.refreshTheme()
    }
}
