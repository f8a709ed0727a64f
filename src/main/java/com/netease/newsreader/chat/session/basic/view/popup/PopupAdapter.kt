/*
 * Shows the entries of a chat message popup as a list with two view types: an icon-and-text row
 * for ordinary actions, and an emoji cell for opinion emojis and the "more" emoji entry. A click
 * on any row goes to the listener stored in that row's bean. Each regular emoji cell plays a
 * pop-in animation. Its start is staggered by a delay counter kept in the companion, so one
 * counter is shared by every adapter instance. Creating an adapter resets that counter to zero.
 */
package com.netease.newsreader.chat.session.basic.view.popup

import app.R
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgPopupItemBean
import com.netease.newsreader.chat.util.toPx
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import java.io.File
import java.util.ArrayList
import app.res.ColorRes2 as ColorRes
import res.AppLayouts as LayoutRes
import theme.ThemeManager
import app.util.res.dpToPxRounded

class PopupAdapter(private val items: ArrayList<BaseChatMsgPopupItemBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Shared start offset in milliseconds for the next emoji animation; each call to
         * playEnterAnimation adds 66, so the third emoji bound after a reset starts 132 ms late.
         */
        private var animDelay = 0L

        fun playEnterAnimation(view: View) {
            // Locks on the companion's class object so that reading the delay and bumping it
            // happen as one step for callers on different threads.
            synchronized(Companion.javaClass) {
                // 设置初始状态
                view.translationY = 65f
                view.scaleX = 0.5f
                view.scaleY = 0.5f
                view.alpha = 0f

                // The value runs from 0 to 466 linearly over 466 ms, so the animated value equals
                // elapsed milliseconds and the thresholds below are times.
                val animator = ValueAnimator.ofFloat(0f, 466F)
                animator.duration = 466
                animator.interpolator = LinearInterpolator()
                animator.addUpdateListener { v: ValueAnimator ->
                    val progress = v.animatedValue as Float
                    // Fades in over the first 133 ms; at 66.5 ms alpha is 0.5.
                    if (progress < 133) {
                        view.alpha = progress / 133f
                    } else {
                        view.alpha = 1f
                    }
                    // Scale rises from 0.5 to 1.1 by 200 ms, falls to 0.9 by 366 ms, then settles
                    // at 1.0 at 466 ms; at 100 ms it is 0.6 * 0.5 + 0.5 = 0.8.
                    if (progress < 200) {
                        view.scaleX =
                            ((1.1f - 0.5f) * progress / 200f + 0.5f)
                        view.scaleY =
                            ((1.1f - 0.5f) * progress / 200f + 0.5f)
                    } else if (progress < 366) {
                        view.scaleX =
                            ((progress - 200) * (0.9f - 1.1f) / 166f + 1.1f)
                        view.scaleY =
                            ((progress - 200) * (0.9f - 1.1f) / 166f + 1.1f)
                    } else {
                        view.scaleX =
                            ((progress - 366) * (1f - 0.9f) / 100f + 0.9f)
                        view.scaleY =
                            ((progress - 366) * (1f - 0.9f) / 100f + 0.9f)
                    }
                    // Vertical offset moves from 65 up to -35 at 200 ms, back down to 15 at 366
                    // ms, and reaches 0 at the end, giving a bounce.
                    if (progress < 200) {
                        view.translationY = (65 + -100 * progress / 200F)
                    } else if (progress < 366) {
                        view.translationY = (-35 + 50 * (progress - 200) / 166F)
                    } else {
                        view.translationY = (15 + -15 * (progress - 366) / 100F)
                    }
                }
                // The delay is read here before it is increased below, so this view waits the
                // current offset and the next view waits 66 ms more.
                Handler(Looper.getMainLooper()).postDelayed({
                    animator.start()
                }, getAnimDelay())
                setAnimDelay(getAnimDelay() + 66L)
            }
        }

        // 获取动画延迟时间
        fun getAnimDelay(): Long {
            return animDelay
        }

        // 设置动画延迟时间
        fun setAnimDelay(delay: Long) {
            animDelay = delay
        }
    }

    init {
        // A new popup's first emoji starts without delay.
        setAnimDelay(0)
    }

    private fun dispatchItemClick(bean: BaseChatMsgPopupItemBean, itemView: View) {
        bean.itemClickListener.onItemClick(bean)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Both emoji kinds map to view type 1, which onCreateViewHolder turns into the emoji
        // layout; every other type maps to 0.
        return when (items[position].itemType) {
            BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI,
            BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI_MORE -> 1

            else -> {
                0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        holder.itemView.setClipToOutline(false)

        // The listener is set again on each bind so that it captures the bean now at this
        // position.
        holder.itemView.setOnClickListener {
            dispatchItemClick(data, it)
        }
        if (holder is ItemViewHolder) {
            holder.text.text = data.text
            ThemeManager.getInstance().setTextColor(holder.text, ColorRes.bee_WhiteFF_nodark)
            holder.icon.loadImageByResId(data.iconRes)
        } else if (holder is EmojiViewHolder) {
            // The "more" entry uses a 27dp resource icon and is not animated.
            if (data.itemType == BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI_MORE) {
                holder.icon.layoutParams.width = 27.dpToPxRounded()
                holder.icon.layoutParams.height = 27.dpToPxRounded()
                holder.icon.loadImageByResId(data.iconRes)
            } else {
                holder.icon.layoutParams.width = 36.5.toPx().toInt()
                holder.icon.layoutParams.height = 36.5.toPx().toInt()
                // This gives the emoji's file path, or null when there is no emoji.
                val emojiPath = data.emoji?.let {
                    data.emoji?.filePath
                }
                // A local file is preferred and picUrl is used when the file is missing; with a
                // null or empty path nothing is loaded, but the animation still runs.
                if (emojiPath?.isNotEmpty() == true) {
                    val emojiFile = File(emojiPath)
                    if (emojiFile.exists()) {
                        holder.icon.loadImageFromFile(null, emojiFile, false)
                    } else {
                        holder.icon.loadImage(null, data.emoji?.picUrl, false)
                    }
                }
                playEnterAnimation(holder.icon)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 1 falls back to the plain row layout.
        if (viewType == 1) {
            return EmojiViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutRes.layout_chat_page_popup_emoji_item, parent, false)
            )
        }
        return ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutRes.layout_chat_page_popup_item, parent, false)
        )
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: NTESImageView2 = itemView.findViewById(R.id.popup_item_icon)
        val text: MyTextView = itemView.findViewById(R.id.popup_item_text)
    }

    inner class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Uses the same view id as ItemViewHolder, looked up in the emoji layout.
         */
        val icon: NTESImageView2 = itemView.findViewById(R.id.popup_item_icon)
    }
}
