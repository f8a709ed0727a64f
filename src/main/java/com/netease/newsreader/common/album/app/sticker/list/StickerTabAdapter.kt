/*
 * Backs the top navigation bar, where every row is a StickerTopNavHolder whatever its view type.
 * All holders share the same selected-id LiveData and click callback, so the selected tab is held
 * in that LiveData rather than in any holder.
 */
package com.netease.newsreader.common.album.app.sticker.list

import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import app.card.holder.BaseViewHolder
import com.netease.newsreader.common.album.app.sticker.bean.StickerHeaderInfo
import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo
import glide.mediastore.ImageSession
import adapter.ListAdapter2

class StickerTabAdapter(
    requestManager: ImageSession,
    private val topNavSelectedId: MutableLiveData<String?>,
    private val itemClickListener: (StickerInfo, Int) -> Unit,
) : ListAdapter2<StickerInfo, StickerHeaderInfo>(requestManager) {
    override fun onCreateViewHolder(
        requestManager: ImageSession,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        return StickerTopNavHolder(requestManager, parent, topNavSelectedId, itemClickListener)
    }
}
