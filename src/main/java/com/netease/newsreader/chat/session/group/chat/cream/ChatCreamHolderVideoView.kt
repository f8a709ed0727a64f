/*
 * Shows a video message in the cream list. init inflates the video layout through data binding,
 * adds its root as the content view and clears the content layout's padding. bind first runs the
 * base binding, then passes the video content bean to bindRatioImage for the thumbnail and to
 * bindDuration for the caption.
 */
package com.netease.newsreader.chat.session.group.chat.cream

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import callback.ClickCallback
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter.ClickType
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.view.MyTextView
import app.databinding.ChatImageMsgBinding
import res.AppLayouts as LayoutRes2

class ChatCreamHolderVideoView(context: Context, onClickCallback: ClickCallback<in View, in ClickType, in ChatCreamHolderBaseView, Unit>)
    : ChatCreamHolderBaseView(context, onClickCallback), IChatCreamItemView {

    private var binding: ChatImageMsgBinding? = null

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            LayoutRes2.layout_im_chat_page_msg_video,
            this,
            false
        )
        addContentView(binding!!.root)
        binding?.contentLayout?.setPadding(0, 0, 0, 0)
    }

    /**
     * The duration comes from the local media length when it is positive, else from the content
     * length when positive, else 0. A value of 0 or below hides the caption. Otherwise the value
     * is treated as seconds: 125 gives minutes 2 and seconds 5, shown as "02:05". Minutes of 10 or
     * more are printed unpadded, so 6000 shows "100:00".
     */
    private fun bindDuration(
        desc: MyTextView?,
        content: InstantMessageContentBean.Video?,
        localMediaBean: BaseChatMsgLocalMediaBean?
    ) {
        desc?.run {
            val durationSec = if (localMediaBean?.mediaLength != null && localMediaBean.mediaLength > 0){
                localMediaBean.mediaLength.toInt()
            }else if (content != null && content.length > 0){
                content.length.toInt()
            }else 0
            if (durationSec <= 0) {
                visibility = View.GONE
                // run is inline, so this return leaves bindDuration itself and skips the text
                // update.
                return
            }
            visibility = View.VISIBLE
            val minutes = durationSec / 60
            val seconds = durationSec % 60
            text = ((if (minutes < 10) "0$minutes" else minutes.toString())
                    + ":" + if (seconds < 10) "0$seconds" else seconds)
        }
    }

    override fun bind(item: ChatCreamItemBean?) {
        super.bind(item)
        val content = item?.getContentBean<InstantMessageContentBean.Video>(InstantMessageType.VIDEO)
        bindRatioImage(binding?.imageMsg, item, content, null)
        // No local media bean is passed here, so only the content's length sets the caption.
        bindDuration(binding?.captionText, content, null)
    }
}
