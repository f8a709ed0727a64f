/*
 * Binds a StickerInfo to the title row layout and flushes the binding at once; unlike the other
 * holders, it sets no click listeners.
 */
package com.netease.newsreader.common.album.app.sticker.list

import android.view.ViewGroup
import app.databinding.StickerBinding3
import app.recycler2.ManagedBindingViewHolder
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo
import glide.mediastore.ImageSession

class StickerTitleHolder(
    requestManager: ImageSession,
    parent: ViewGroup,
    private val listener: StickerListListener?,
) : ManagedBindingViewHolder<StickerInfo, StickerBinding3>(
    requestManager,
    parent,
    LayoutRes2.select_paster_title_holder_item
) {
    override fun bindItem(itemData: StickerInfo) {
        binding.setSticker(itemData)
        binding.executePendingBindings()
    }
}
