/*
 * A hint strip for the chat list that inflates its own layout, lets callers set the hint text and
 * the right button's text and click action, and hides itself when the close button is tapped.
 */
package com.netease.newsreader.chat.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.res.ViewIds
import res.AppLayouts

class ChatListHintBar : LinearLayout {
    private lateinit var hintTv: TextView
    private lateinit var closeBtn: View
    private lateinit var rightBtn: TextView

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs for both constructors before any setter can be reached, so the lateinit views are
     * always bound when used.
     */
    init {
        View.inflate(getContext(), AppLayouts.biz_im_chat_list_hint_bar, this)
        hintTv = findViewById(ViewIds.hint_tv)
        rightBtn = findViewById(ViewIds.right_btn)
        closeBtn = findViewById(ViewIds.close_btn)
        closeBtn.setOnClickListener {
            // GONE frees the bar's layout space, and no method in this class makes it visible
            // again.
            visibility = GONE
        }
    }

    fun setHintText(text : String) {
        hintTv.text = text
    }

    fun setRightBtnClickListener(clickListener: OnClickListener) {
        rightBtn.setOnClickListener(clickListener)
    }

    fun setRightBtnText(text: String) {
        rightBtn.text = text
    }
}
