/*
 * Binds one user-added emoji into a grid cell and routes its taps. setData2 builds a cached PNG
 * path from the custom package id and the emoji's emoId and writes it back onto the emoji. It then
 * loads the image from that file if the file exists, otherwise from the gif URL for gif resources,
 * otherwise from the picture URL. A tap goes to the EmojiClickListener with this holder's
 * emojiType. A long press opens an EmojiBubbleTip preview whose onDelete is forwarded to
 * holderCallback.onEmojiSelected.
 */
package com.netease.community.modules.comment.reply.view.emoji

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.cache3.CacheDirectories
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.api.emoji.EmojiPackage
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.emptystate.EmojiConfig
import app.emptystate.EmojiPanelListener
import app.card.holder.BaseViewHolder
import app.res.ViewIds
import java.io.File

class CustomEmojiHolder(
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
    private val itemView: View = itemView
    /**
     * Replaced by a new bubble on each long press; only the latest instance is kept.
     */
    private var gifPlayer: EmojiBubbleTip? = null
    private val nameView: View?
    private val image: NTESImageView2
    private val imageRoot: ViewGroup
    private val holderCallback: EmojiPanelListener?

    companion object {
        private fun onItemClick(emoji: Emoji?, holder: CustomEmojiHolder, view: View) {
            emoji ?: return
            holder.onItemClickListener?.onEmojiClick(emoji, holder.emojiType)
        }

        // Returning true consumes the long press, so no click follows it; a null emoji returns
        // false and leaves the event to the view.
        private fun onItemLongClick(emoji: Emoji?, holder: CustomEmojiHolder, view: View): Boolean {
            emoji ?: return false
            holder.gifPlayer = EmojiBubbleTip.create(holder.getContext2())
            holder.gifPlayer?.let {
                it.show(holder.imageRoot, holder.image, emoji, holder.config,
                    ClickForwarder(holder)
                )
            }
            return true
        }
    }

    /**
     * Bridges the bubble's onDelete to holderCallback.onEmojiSelected; with a null holderCallback
     * nothing happens.
     */
    private class ClickForwarder(private val holder: CustomEmojiHolder) :
        EmojiBubbleTip.EmojiDeleteListener {
        override fun onDelete(emoji: Emoji) {
            holder.holderCallback?.onEmojiSelected(emoji)
        }
    }

    init {
        this.holderCallback = holderCallback
        this.image = itemView.findViewById<View>(ViewIds.image) as NTESImageView2
        this.imageRoot = itemView.findViewById(ViewIds.image_root)
        this.nameView = itemView.findViewById(ViewIds.name)
    }


    override fun setData2(emoji: Emoji) {
        super.setData2(emoji)
        nameView?.visibility = View.GONE
        emoji.apply {
            val customEmoji = EmojiPackage.CUSTOM_PACKAGE_ID
            val filePath =
                "${CacheDirectories.getEmojiTempDir()}$customEmoji/${emoId}.png"
            // The path is stored on the emoji even when no file exists there yet, so later readers
            // of filePath see this location.
            this.filePath = filePath
            if (File(filePath).exists()) {
                this@CustomEmojiHolder.image.loadImageFromFile(null, File(filePath), false)
            } else if ("gif" == this.resType && !TextUtils.isEmpty(emoji.gifUrl)) {
                this@CustomEmojiHolder.image.loadImage(gifUrl)
            } else  {
                this@CustomEmojiHolder.image.loadImage(picUrl)
            }


            // Listeners are reattached on every bind so a recycled cell acts on the emoji it now
            // shows.
            imageRoot.setOnClickListener { view -> onItemClick(this, this@CustomEmojiHolder, view) }
            imageRoot.setOnLongClickListener { view ->
                onItemLongClick(
                    this,
                    this@CustomEmojiHolder,
                    view
                )
            }
        }
    }

}
