/*
 * Shows the local import list. The two entrance objects get a MusicImportEntranceHolder, and every
 * other row gets a LocalMusicItemHolder around a new SelectMusicItemView; both report to the same
 * listener. The adapter also hides the footer once the list has no more items.
 */
package com.netease.community.biz.music.select.local

import android.view.ViewGroup
import com.netease.community.biz.music.select.SelectMusicItemView
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession
import adapter.ListAdapter2

class LocalMusicAdapter(
    requestManager: ImageSession?, private val clickListener: LocalMusicActionListener
) : ListAdapter2<ImportItem, Void>(requestManager) {

    private val MUSIC_VIEW_TYPE = 1
    private val ENTRANCE_VIEW_TYPE = 2

    override fun onCreateViewHolder(requestManager: ImageSession?, parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return if (viewType == ENTRANCE_VIEW_TYPE) {
            MusicImportEntranceHolder(parent, clickListener)
        } else {
            LocalMusicItemHolder(requestManager, SelectMusicItemView(parent.context), clickListener)
        }
    }

    override fun setFooterData(footerData: FooterData?) {
        if (footerData?.value == FooterState.NO_MORE) {
            // Changing NO_MORE to GONE makes a finished list end without a footer; the FooterData
            // passed in is changed in place before the base class sees it.
            footerData.value = FooterState.GONE
        }
        super.setFooterData(footerData)
    }

    override fun getItemType(position: Int): Int {
        val item = getItem(position)

        // Anything other than the two entrance objects maps to the music view type.
        return if (item is ImportItem.LocalImportEntrance || (item == ImportItem.VideoImportEntrance)) {
            ENTRANCE_VIEW_TYPE
        } else MUSIC_VIEW_TYPE
    }
}
