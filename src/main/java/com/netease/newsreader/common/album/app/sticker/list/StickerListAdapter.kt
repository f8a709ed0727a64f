/*
 * Creates the holders for the sticker list. Items whose isTitleItem() is true get view type 0 and
 * a StickerTitleHolder, and all other items get a StickerItemHolder. The header row gets a
 * StickerHeaderHolder, and all three holder types share the one listener passed in.
 */
package com.netease.newsreader.common.album.app.sticker.list

import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import com.netease.community.App
import com.netease.newsreader.common.album.app.sticker.bean.StickerHeaderInfo
import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo
import glide.mediastore.ImageSession
import adapter.ListAdapter2

class StickerListAdapter(
    requestManager: ImageSession?,
    private val listener: StickerListListener?,
) : ListAdapter2<StickerInfo, StickerHeaderInfo>(requestManager) {

    companion object {}

    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        return if (viewType == 0) {
            // A null requestManager falls back to a new ImageSession on the app instance, built
            // for each holder rather than shared.
            StickerTitleHolder(requestManager ?: ImageSession(App.getInstance()), parent, listener)
        } else {
            StickerItemHolder(requestManager ?: ImageSession(App.getInstance()), parent, listener)
        }
    }

    override fun createHeaderViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<StickerHeaderInfo> {
        return StickerHeaderHolder(requestManager ?: ImageSession(App.getInstance()), parent, listener)
    }

    override fun getItemType(position: Int): Int {
        // These 0/1 values must match the check in onCreateViewHolder.
        return if (getItem(position).isTitleItem()) 0 else 1
    }
}
