/*
 * Shows an image message in the cream list. The constructor inflates a ratio-image layout into the
 * base view's content area, and bind reads the IMAGE content bean and hands it, with the image
 * view, to the inherited bindRatioImage.
 */
package com.netease.newsreader.chat.session.group.chat.cream

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import callback.ClickCallback
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.util.toPx
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import app.databinding.RatioImageBinding2
import res.AppLayouts as LayoutRes2

/**
 * 图片消息
 */
class ChatCreamHolderImgView(
    context: Context?,
    onClickCallback: ClickCallback<View, BaseChatMsgItemAdapter.ClickType, ChatCreamHolderBaseView, Unit>
) : ChatCreamHolderBaseView(context, onClickCallback), IChatCreamItemView {

    private var binding: RatioImageBinding2? = DataBindingUtil.inflate(
        LayoutInflater.from(context), LayoutRes2.layout_im_chat_page_msg_img, this, false
    )

    init {
        // The non-null assertion throws during construction if inflation returns no binding.
        addContentView(binding?.root!!)
    }

    companion object {
        private val MIN_IMAGE_SIZE = 120f.toPx().toInt()
        private val MAX_IMAGE_SIZE = 154f.toPx().toInt()
    }

    override fun bind(itemData: ChatCreamItemBean?) {
        super.bind(itemData)

        // A null item or a missing IMAGE bean gives null here, and that null is still passed on to
        // bindRatioImage.
        val imgBean = itemData?.getContentBean<InstantMessageContentBean.Image>(InstantMessageType.IMAGE)
        bindRatioImage(binding?.imageView, itemData, imgBean, null)
    }
}
