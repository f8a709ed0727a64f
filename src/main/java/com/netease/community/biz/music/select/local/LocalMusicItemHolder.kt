/*
 * Binds a LocalMusicItem to a SelectMusicItemView in LOCAL page mode, sending row taps to
 * onItemSelected and the delete control to onDeleteMusic with the item's MusicInfo.
 */
package com.netease.community.biz.music.select.local

import com.netease.community.biz.music.select.SelectMusicItemView
import com.netease.community.biz.music.select.SelectMusicPageType
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession

class LocalMusicItemHolder(
    requestManager: ImageSession?,
    selectMusicItemView: SelectMusicItemView?,
    private val clickCallback: LocalMusicActionListener) : BaseViewHolder<ImportItem>(
    requestManager, selectMusicItemView
) {
    override fun setData2(itemData: ImportItem?) {
        super.setData2(itemData)
        val itemView = itemView
        // Entrance items, a null item or any other view type leave the view untouched.
        if (itemData is ImportItem.LocalMusicItem && itemView is SelectMusicItemView) {
            itemView.apply {
                setPageType(SelectMusicPageType.LOCAL)
                setDeleteClickListener {
                    clickCallback.onDeleteMusic(itemData.musicInfo)
                }
                setOnClickListener {
                    clickCallback.onItemSelected(itemData)
                }
                bindMusic(itemData.musicInfo)
            }
        }
    }
}
