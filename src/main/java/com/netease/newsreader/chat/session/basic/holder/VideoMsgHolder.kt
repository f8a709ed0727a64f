/*
 * Binds a video message as a thumbnail with a play icon and a duration caption. bindContent reads
 * the stub's data binding, sizes the thumbnail through the base class's bindImageSize, and then
 * formats the duration from the local media bean or the message content. applyTheme restyles the
 * thumbnail, play icon and caption through the cached binding, while getContentView looks the
 * thumbnail up afresh for transitions.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.ChatImageMsgBinding
import callback.ClickCallback
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.util.getOrCreateMediaBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.view.MyTextView
import theme.ThemeManager
import transition.ThemeAware

class VideoMsgHolder(
    parent: ViewGroup,
    onClickCallback: ClickCallback<in View, in BaseChatMsgItemAdapter.ClickType, in BaseChatMsgHolder, Unit>
) : BaseChatMsgHolder(parent, onClickCallback), ThemeAware {

    /**
     * Reassigned on each bindContent call and null before the first one, so earlier theming
     * reaches no views.
     */
    private var contentBinding: ChatImageMsgBinding? = null

    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)
        contentBinding?.apply {
            imageMsg?.nightType(1)?.invalidate()
        }
        ThemeManager.getInstance().setImageDrawable(
            contentBinding?.thumbImage,
            app.R.drawable.news_base_newslist_video_play_icon_138
        )
        ThemeManager.getInstance().setTextColor(
            contentBinding?.captionText,
            app.R.color.milk_Text
        )
    }

    override fun getTransitionName(): String? {
        return getContentView()?.transitionName
    }

    override fun getLayoutResId(): Int {
        return app.R.layout.layout_im_chat_page_msg_video
    }

    override fun getContentView(): View? {
        return itemView.findViewById<View>(app.R.id.message_stub_content)?.let {
            DataBindingUtil.getBinding<ChatImageMsgBinding>(it)?.imageMsg
        }
    }

    override fun bindContent(isSent: Boolean, itemData: InstantMessageBean) {
        // If the stub view is missing, nothing is bound and the cached binding keeps its previous
        // value.
        itemView.findViewById<View>(app.R.id.message_stub_content)?.let { view ->
            this.contentBinding = DataBindingUtil.getBinding(view)
            // A null content bean passes this nullable cast, but a non-null bean of another
            // subtype throws ClassCastException.
            val contentBean = itemData.contentBean as InstantMessageContentBean.Video?
            val mediaBean = itemData.getOrCreateMediaBean()
            bindImageSize(contentBinding?.imageMsg, itemData, contentBean, mediaBean)
            updateDuration(contentBinding?.captionText, contentBean, mediaBean)
        }
    }

    /**
     * Shows the length as mm:ss, or hides the caption when no positive length is known. A null
     * text view leaves everything unchanged.
     */
    private fun updateDuration(
        textView: MyTextView?,
        contentBean: InstantMessageContentBean.Video?,
        mediaBean: BaseChatMsgLocalMediaBean?
    ) {
        if (textView == null) {
            return
        }
        // The local media length wins over the content length. Each is a float truncated by toInt,
        // so 0.5 passes the > 0 check but yields 0, and the caption is then hidden.
        val length = when {
            mediaBean?.mediaLength ?: 0f > 0 -> mediaBean?.mediaLength?.toInt() ?: 0
            contentBean?.length ?: 0f > 0 -> contentBean?.length?.toInt() ?: 0
            else -> 0
        }
        if (length <= 0) {
            textView.visibility = View.GONE
            return
        } else {
            textView.visibility = View.VISIBLE
        }
        // For example, a length of 125.7 becomes 125, giving 2 minutes and 5 seconds and the text
        // 02:05. Minutes never roll over into hours, so 3725 shows as 62:05.
        val minute = length / 60
        val second = length % 60
        textView.text =
            (if (minute < 10) "0$minute" else minute.toString()) + ":" + (if (second < 10) "0$second" else second.toString())
    }
}
