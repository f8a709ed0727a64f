/*
 * Shows note items in a list, making each row open the item through AppRouter or hand the click to
 * a NoteItemListener when one was given. Each bound row whose holder passes canAttach and has data
 * also gets a ListItemEventCell tag under ExposureTagKeys.ITEM_EVENT_TAG. The panel fragment's
 * click handler reads that tag back to report clicks. Every cell from one adapter carries the same
 * creationTime string.
 */
package com.netease.community.biz.collection.detail.note

import android.view.ViewGroup
import com.netease.community.App
import com.netease.community.biz.AppRouter
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import app.data.ListItemEventCell
import feed.callback.ExposureTagKeys
import glide.mediastore.ImageSession
import adapter.ListAdapter2
import app.card.holder.BaseViewHolder

open class CollectionNoteAdapter(
    requestManager: ImageSession?,
    private var eventListener: NoteItemListener?,
) : ListAdapter2<NewsItemBean, Void>(requestManager) {

    /**
     * Captured once when the adapter is built, so all rows of this adapter share it, while a newly
     * built adapter gets a fresh value.
     */
    private var creationTime = System.currentTimeMillis()

    override fun onBindBasicItemViewHolder(holder: BaseViewHolder<NewsItemBean>?, basicPos: Int) {
        super.onBindBasicItemViewHolder(holder, basicPos)
        holder?.itemView?.setOnClickListener {
            // The listener is checked when the click happens, and only a null listener falls back
            // to opening the item directly.
            if (eventListener == null) {
                AppRouter.openNewsItem(holder.context2, holder.data2)
            } else {
                eventListener?.onNoteItemClick(holder.getConvertView(), holder.data2)
            }
        }
        bindTrackTag(holder, basicPos)
    }

    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        // A null session is replaced by a new ImageSession on the app instance, so the holder
        // always receives one.
        return CollectionNoteListHolder(requestManager ?: ImageSession(App.getInstance()), parent)
    }

    private fun bindTrackTag(holder: BaseViewHolder<NewsItemBean>?, basicPos: Int) {
        holder?.apply {
            // When canAttach fails or data2 is null, no tag is set, and click reporting that
            // depends on the tag skips this row.
            if (canAttach()) {
                val data = data2
                data?.let {
                    val item = ListItemEventCell(
                        creationTime.toString(),
                        it.skipId,
                        it.skipType,
                        basicPos
                    )
                    getConvertView().setTag(ExposureTagKeys.ITEM_EVENT_TAG, item)
                }
            }
        }
    }
}
