/*
 * Shows an emoji message in a chat row. bindContent takes the data binding already attached to the
 * message stub and sizes the emoji view from the emoji's own width and height, fitted between 30dp
 * and 160dp. It then hands the emoji bean to the view. Before that, user-sourced images and gifs
 * have their URL on the bean rewritten to a thumbnail of the fitted size and get a small default
 * icon, while every other emoji gets default icon 0.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import callback.ClickCallback
import com.netease.community.utils.DimensionUtils
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import app.databinding.LargeEmojiBinding
import app.R
import app.thumb.ImageSizeCalculator
import app.thumb.ImageUrlBuilder

class ChatEmojiHolder(parent: ViewGroup, onClickCallback: ClickCallback<in View, in BaseChatMsgItemAdapter.ClickType, in BaseChatMsgHolder, Unit>) : BaseChatMsgHolder(parent, onClickCallback) {

    override fun getLayoutResId(): Int {
        return R.layout.layout_im_chat_page_msg_emoji
    }

    private var contentBinding: LargeEmojiBinding? = null

    override fun bindContent(isSent: Boolean, itemData: InstantMessageBean) {
        // Without the stub view nothing is bound; a null binding is tolerated because every later
        // view access is null-safe.
        val stubView = itemView.findViewById<View?>(R.id.message_stub_content) ?: return
        contentBinding = DataBindingUtil.getBinding(stubView)
        // Missing dimensions enter the fit as 0; the bean must be a non-null ChatEmoji, since the
        // branch below dereferences it with !!.
        val chatEmoji = itemData.contentBean as InstantMessageContentBean.ChatEmoji?
        val targetSize = ImageSizeCalculator.fitImageSize(
            chatEmoji?.width ?: 0,
            chatEmoji?.height ?: 0,
            maxWidth = DimensionUtils.dipToPx(160f).toInt(),
            maxHeight = DimensionUtils.dipToPx(160f).toInt(),
            minWith = DimensionUtils.dipToPx(30f).toInt(),
            minHeight = DimensionUtils.dipToPx(30f).toInt()
        )
        // The fitted size goes into the existing params and the parent is laid out again, so the
        // bubble follows the emoji.
        val params = contentBinding?.emojiView?.layoutParams
        params?.width = targetSize.width
        params?.height = targetSize.height
        contentBinding?.emojiView?.setLayoutParams(params)
        contentBinding?.emojiView?.parent?.requestLayout()
        contentBinding?.emojiView?.setScaleType(ImageView.ScaleType.FIT_CENTER)
        if (chatEmoji!!.sourceType == "user" && chatEmoji.resType == "image") {
            chatEmoji.picUrl = ImageUrlBuilder.buildThumbUrl(chatEmoji.picUrl, targetSize.width, targetSize.height)
            contentBinding?.emojiView?.setDefaultIcon(R.drawable.base_common_default_icon_small)
        } else if (chatEmoji.sourceType == "user" && chatEmoji.resType == "gif") {
            chatEmoji.gifUrl = ImageUrlBuilder.buildThumbUrl(chatEmoji.gifUrl, targetSize.width, targetSize.height)
            contentBinding?.emojiView?.setDefaultIcon(R.drawable.base_common_default_icon_small)
        } else {
            contentBinding?.emojiView?.setDefaultIcon(0)
        }
        contentBinding?.emojiView?.setEmoji(chatEmoji)
    }
}
