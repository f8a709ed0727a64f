/*
 * Binds a MusicInfo to a SelectMusicItemView and routes taps to the listener's onSelectToggle,
 * logging the id, name and playing flag on every tap. When the item has no cached background
 * colour, the holder also hands the item and its view to onItemBound.
 */
package com.netease.community.biz.music.select

import android.text.TextUtils
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.music.MusicInfo
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession

class SelectMusicItemHolder(
    requestManager: ImageSession?,
    selectMusicItemView: SelectMusicItemView?,
    private val clickCallback: MusicSelectListener?,
    private val tab: String?
) : BaseViewHolder<MusicInfo>(requestManager, selectMusicItemView) {

    override fun setData2(itemData: MusicInfo?) {
        super.setData2(itemData)
        val itemView = itemView
        // If the holder's view is not a SelectMusicItemView, nothing is bound.
        if (itemView is SelectMusicItemView) {
            itemView.apply {
                bindMusic(itemData)
                setOnClickListener {
                    clickCallback?.apply {
                        onSelectToggle(itemData)
                    }
                    NTLog.i(
                        "SelectMusicItemHolder",
                        "click music item id = ${itemData?.musicId} , name = ${itemData?.musicName}" +
                                ", isPlaying = ${itemData?.isPlaying}"
                    )
                }
            }
            // isEmpty is also true for null, so a null item triggers onItemBound as well.
            if (TextUtils.isEmpty(itemData?.cachedBgColor)) {
                clickCallback?.onItemBound(itemData, itemView)
            }
        }
    }
}
