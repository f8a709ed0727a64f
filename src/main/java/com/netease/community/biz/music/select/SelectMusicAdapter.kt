/*
 * Lists MusicInfo rows for music selection, building a SelectMusicItemHolder around a new
 * SelectMusicItemView for every row and passing each the shared click listener and tab string.
 */
package com.netease.community.biz.music.select

import android.view.ViewGroup
import com.netease.community.biz.music.MusicInfo
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession
import adapter.ListAdapter2

class SelectMusicAdapter(
    requestManager: ImageSession?,
    private val clickCallback: MusicSelectListener?,
    private val tab: String?
) : ListAdapter2<MusicInfo, Void>(requestManager) {

    override fun shouldShowFooter(): Boolean {
        // The footer is shown only while the adapter has no headers.
        return getHeaderCount() == 0
    }

    /**
     * Widened to public so callers outside the adapter can read the base header count unchanged.
     */
    public override fun getHeaderCount(): Int {
        return super.getHeaderCount()
    }

    override fun getItemType(position: Int): Int {
        if (position < 0 || position >= (getItems()?.size?:0)) {
            return super.getItemType(position)
        }

        return super.getItemType(position)
    }

    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<*> {
        return SelectMusicItemHolder(requestManager, SelectMusicItemView(parent?.context), clickCallback, tab)
    }
}
