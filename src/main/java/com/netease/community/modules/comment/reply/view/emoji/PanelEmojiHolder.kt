/*
 * Binds one cell of the emoji panel and handles its click, long press and touch. When a panel
 * path, file path or EmojiUtils image path exists, setData2 shows the image through
 * loadPanelImage. If none exists, only "user" emojis load from their gif or picture URL, and other
 * emojis are hidden. Click, long press and touch skip emojis that have no filePath. The delete
 * emoji is the exception: it still clicks, and its touches go to onDeleteTouch. A long press opens
 * an EmojiBubbleTip preview, which the touch handler closes on release or cancel.
 */
package com.netease.community.modules.comment.reply.view.emoji

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.emoji.EmojiUtils
import app.emptystate.EmojiConfig
import app.card.holder.BaseViewHolder
import app.res.ColorRes2
import app.res.ViewIds
import app.theme.ThemeManager2
import java.io.File

class PanelEmojiHolder(
    mConfig: EmojiConfig,
    mOnItemClickListener: EmojiPageLayout.EmojiClickListener,
    mEmojiType: Int,
    itemView: View
) :
    BaseViewHolder<Emoji>(null, itemView) {
    private val config: EmojiConfig = mConfig
    private val onItemClickListener: EmojiPageLayout.EmojiClickListener = mOnItemClickListener
    private val emojiType: Int = mEmojiType
    /**
     * Set by a long press and read by the touch handler to close the preview when the finger
     * lifts.
     */
    private var gifPlayer: EmojiBubbleTip? = null
    private val nameView: TextView?
    private val imageView: NTESImageView2
    private val imageRoot: ViewGroup

    companion object {
        private fun onItemClick(emoji: Emoji?, holder: PanelEmojiHolder, view: View) {
            emoji ?: return
            // Emojis with no local filePath ignore taps; the delete emoji is exempt.
            if (!EmojiUtils.isDeleteEmoji(emoji) && TextUtils.isEmpty(emoji.filePath)) {
                return
            }
            holder.onItemClickListener?.onEmojiClick(emoji, holder.emojiType)
        }

        /**
         * Returns true only for the delete emoji, consuming its touches for onDeleteTouch; for
         * other emojis, false lets the view still raise click and long-click.
         */
        private fun onItemTouch(
            emoji: Emoji?,
            holder: PanelEmojiHolder,
            view: View,
            event: MotionEvent
        ): Boolean {
            emoji ?: return false
            if (EmojiUtils.isDeleteEmoji(emoji)) {
                holder.onItemClickListener?.let {
                    it.onDeleteTouch(event)
                    return true
                }
            }
            if (!TextUtils.isEmpty(emoji.filePath)) {
                // ACTION_CANCEL is included so the preview also closes when a parent takes over
                // the gesture.
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    holder.gifPlayer?.apply {
                        dismiss()
                    }
                }
            } else {
                return false
            }

            return false
        }

        private fun onItemLongClick(emoji: Emoji?, holder: PanelEmojiHolder, view: View): Boolean {
            emoji ?: return false
            // No preview for the delete emoji or for emojis with no local file.
            if (EmojiUtils.isDeleteEmoji(emoji) || TextUtils.isEmpty(emoji.filePath)) {
                return false
            }
            holder.gifPlayer = EmojiBubbleTip.create(holder.getContext2())
            holder.gifPlayer?.apply {
                holder.gifPlayer?.let {
                    show(holder.imageRoot, holder.imageView, emoji, holder.config, null)
                }
            }
            return true

        }

    }

    init {
        this.imageView = itemView.findViewById<View>(ViewIds.image) as NTESImageView2
        this.imageRoot = itemView.findViewById(ViewIds.image_root)
        this.nameView = itemView.findViewById(ViewIds.name)
    }

    /**
     * 专门用于加载表情面板图片
     */
    private fun loadPanelImage(imageView: NTESImageView2?, emoji: Emoji?) {
        emoji ?: return
        imageView ?: return
        val panelFilePath = emoji.panelFilePath
        // An existing panel file wins; otherwise, including a set path whose file is missing, a
        // bitmap from EmojiUtils is shown.
        if (!TextUtils.isEmpty(panelFilePath) && File(panelFilePath).exists()) {
            imageView.loadImageFromFile(null, File(panelFilePath), false)
            return
        }
        imageView.setImageBitmap(EmojiUtils.getEmojiBitmap(emoji))

    }

    override fun setData2(emoji: Emoji) {
        super.setData2(emoji)
        val panelFilePath = emoji.panelFilePath
        // Example: panelFilePath "" and filePath "a.png" give "a.png"; if both are empty, only a
        // non-empty imagePath still selects the local branch.
        val path = if (TextUtils.isEmpty(panelFilePath)) emoji.filePath else panelFilePath

        val imagePath = EmojiUtils.getImagePath(emoji)
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(imagePath)) {
            if ("user" == emoji.sourceType) {
                imageView.visibility = View.VISIBLE
                // 自定义表情
                if ("gif" == emoji.resType && !TextUtils.isEmpty(emoji.gifUrl)) {
                    imageView.loadImage(emoji.gifUrl)
                } else {
                    imageView.loadImage(emoji.picUrl)
                }
            } else {
                imageView.visibility = View.GONE
            }
        } else {
            imageView.visibility = View.VISIBLE
            // FIT_XY stretches the image to fill the cell; the remote branch does not reset it, so
            // a reused view keeps this scale type.
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            // loadPanelImage checks only panelFilePath, so a cell reached through filePath or
            // imagePath shows the EmojiUtils bitmap.
            loadPanelImage(imageView, emoji)
        }

        nameView?.apply {
            if (config.showName) {
                nameView.text = EmojiUtils.getDisplayName(emoji)
            } else {
                nameView.text = ""
            }
            ThemeManager2.getInstance().setTextColor(nameView, ColorRes2.bee_Black66)
        }
        // Listeners are reset on every bind so they capture the emoji now shown rather than a
        // previous one.
        imageRoot.setOnClickListener { view -> onItemClick(emoji, this@PanelEmojiHolder, view) }
        imageRoot.setOnLongClickListener { view ->
            onItemLongClick(
                emoji,
                this@PanelEmojiHolder,
                view
            )
        }
        imageRoot.setOnTouchListener { view, motionEvent ->
            onItemTouch(emoji,
                this@PanelEmojiHolder,
                view,
                motionEvent)
        }
    }
}
