/*
 * Shows a live photo message in the cream list. The constructor inflates the live photo layout
 * into the base view's content area, and bind reads the LIVE_PHOTO content bean and passes it,
 * with the ratio image view, to the inherited bindRatioImage.
 */
package com.netease.newsreader.chat.session.group.chat.cream

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import callback.ClickCallback
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import app.databinding.ChatImageBinding2
import res.AppLayouts as LayoutRes2

/**
 * 实况照片消息
 */
class ChatCreamHolderLivePhotoView(
    context: Context?,
    onClickCallback: ClickCallback<View, BaseChatMsgItemAdapter.ClickType, ChatCreamHolderBaseView, Unit>
) : ChatCreamHolderBaseView(context, onClickCallback), IChatCreamItemView {


    private var binding: ChatImageBinding2? = DataBindingUtil.inflate(
        LayoutInflater.from(context), LayoutRes2.layout_im_chat_page_msg_live_photo, this, false
    )

    init {
        addContentView(binding?.root!!)
    }

    override fun bind(itemData: ChatCreamItemBean?) {
        super.bind(itemData)
        // Null when the item is null or holds no LIVE_PHOTO bean; the shared image binder still
        // receives it.
        val livePhotoBean = itemData?.getContentBean<InstantMessageContentBean.LivePhoto>(
            InstantMessageType.LIVE_PHOTO)
        bindRatioImage(binding?.ratioImage, itemData, livePhotoBean, null)

    }

}
