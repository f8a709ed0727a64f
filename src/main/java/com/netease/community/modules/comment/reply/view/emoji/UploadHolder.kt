/*
 * Binds the upload cell of the custom emoji page. The bound emoji is not displayed, and tapping
 * the upload image only calls holderCallback.onEmojiPanelDismiss when a callback was given.
 */
package com.netease.community.modules.comment.reply.view.emoji

import android.view.View
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.emptystate.EmojiConfig
import app.emptystate.EmojiPanelListener
import app.card.holder.BaseViewHolder
import app.res.ViewIds

class UploadHolder(
    mConfig: EmojiConfig,
    mOnItemClickListener: EmojiPageLayout.EmojiClickListener,
    mEmojiType: Int,
    itemView: View,
    holderCallback: EmojiPanelListener?
) :
    BaseViewHolder<Emoji>(null, itemView) {

    private val config: EmojiConfig = mConfig
    private val onItemClickListener: EmojiPageLayout.EmojiClickListener = mOnItemClickListener

    private val emojiType: Int = mEmojiType
    private val holderCallback: EmojiPanelListener? = holderCallback
    /**
     * Looked up once at construction; the item layout must contain this id as an NTESImageView2,
     * or the cast throws.
     */
    private val uploadView: NTESImageView2 =
        itemView.findViewById<View>(ViewIds.emoji_custom_page_item_upload) as NTESImageView2

    companion object {
        private fun onUploadClick(holder: UploadHolder, view: View) {
            holder.holderCallback?.onEmojiPanelDismiss()
        }
    }

    override fun setData2(emoji: Emoji) {
        super.setData2(emoji)
        // The listener is reattached on each bind; with a null holderCallback the tap does
        // nothing.
        uploadView.setOnClickListener { view -> onUploadClick(this, view) }

    }
}
