/*
 * Binds the single StickerHeaderInfo shown above the sticker list. A tap on the title button goes
 * to onHeaderClick and a tap on the mark-friend button goes to onHeaderChanged; both go to the
 * same optional listener, so with a null listener they do nothing. The title image uses the mood
 * icon when there is one and a default drawable otherwise.
 */
package com.netease.newsreader.common.album.app.sticker.list

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.databinding.StickerHeaderBinding
import app.recycler2.ManagedBindingViewHolder
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.util.res.dpToPxRounded
import com.netease.newsreader.common.album.app.sticker.bean.StickerHeaderInfo
import glide.mediastore.ImageSession

class StickerHeaderHolder(
    requestManager: ImageSession,
    parent: ViewGroup,
    private val listener: StickerListListener?,
) : ManagedBindingViewHolder<StickerHeaderInfo, StickerHeaderBinding>(
    requestManager,
    parent,
    LayoutRes2.select_paster_header_holder_item
) {
    override fun bindItem(itemData: StickerHeaderInfo) {
        binding.setStickerHeaderInfo(itemData)
        // Listeners are set again on each bind so that they capture the current itemData rather
        // than one from an earlier bind.
        binding.markFriendLayout.setOnClickListener {
            listener?.onHeaderChanged(itemData)
        }
        binding.titleBackground.setOnClickListener {
            listener?.onHeaderClick(itemData)
        }
        // A null punchMood and an empty icon string both lead to the default drawable.
        if (itemData.punchMood?.icon.isNullOrEmpty()) {
            binding.titleView.setImageSrc(DrawableIds.select_paster_status_default)
        } else {
            binding.titleView.setImageUrl(itemData.punchMood?.icon)
        }
        binding.markFriendLayout.isVisible = itemData.showMarkFriend
        if (!itemData.showMarkFriend) {
            // Without the mark-friend button the title button is centered with a fixed width
            binding.titleBackground.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = 0
                (this as LinearLayout.LayoutParams).apply {
                    weight = 0f
                    gravity = Gravity.CENTER_HORIZONTAL
                    width = 140.dpToPxRounded()
                }
            }
            binding.root.requestLayout()
        }
        // Flushing the binding here applies the new values now instead of on the next frame.
        binding.executePendingBindings()
    }
}
