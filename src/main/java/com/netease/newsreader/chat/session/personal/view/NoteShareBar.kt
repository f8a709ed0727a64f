package com.netease.newsreader.chat.session.personal.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.netease.newsreader.chat_api.router.SourceNoteInfo
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.R
import app.util.res.dpToPxRounded

/**
 * Bar above the chat input that offers the note the chat was opened from: cover, title, a send
 * button and a close button. It is hidden while no note is set.
 */
class NoteShareBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var sourceNoteInfo: SourceNoteInfo? = null
        private set

    private val coverView = NTESImageView2(context)
    private val titleView = MyTextView(context)
    private val sendView = MyTextView(context)
    private val closeView = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = 40.dpToPxRounded()
        addView(coverView, LayoutParams(size, size))
        titleView.maxLines = 1
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = 8.dpToPxRounded()
            marginEnd = 8.dpToPxRounded()
        })
        sendView.setText(R.string.biz_im_send)
        addView(sendView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        closeView.setImageResource(R.drawable.biz_im_group_chat_bottom_reference_close_icon)
        addView(closeView, LayoutParams(20.dpToPxRounded(), 20.dpToPxRounded()).apply {
            marginStart = 8.dpToPxRounded()
        })
        visibility = GONE
    }

    fun setSourceNote(info: SourceNoteInfo?) {
        sourceNoteInfo = info
        visibility = if (info == null) GONE else VISIBLE
        titleView.text = info?.title.orEmpty()
        coverView.loadImage(info?.coverUrl)
    }

    /** The click hands over the note shown at that moment; nothing happens while none is set. */
    fun setOnSendClick(listener: (SourceNoteInfo) -> Unit) {
        sendView.setOnClickListener { sourceNoteInfo?.let(listener) }
    }

    fun setOnCloseClick(listener: () -> Unit) {
        closeView.setOnClickListener { listener() }
    }
}
