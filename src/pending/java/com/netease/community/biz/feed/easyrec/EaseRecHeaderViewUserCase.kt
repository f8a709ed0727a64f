/*
 * Supplies the easy-recommend list's header. It builds the header view holder from a fixed layout,
 * and on the header-data event it hands the data to the adapter and stores it in the header cache
 * under the column id.
 */
package com.netease.community.biz.feed.easyrec

import android.content.Context
import android.view.ViewGroup
import cache.EasyRecHeaderCache
import app.R
import com.netease.community.base.feed.common.interactor.FeedListHeaderViewUseCase
import app.usecase.UseCaseDispatcher
import event.EventReceiver
import app.card.holder.BaseViewHolder as BaseRecyclerViewHolder
import image.RequestManager

/**
 * @Description 简单推荐列表顶部view
 */
class EaseRecHeaderViewUserCase(context: Context?, dispatcher: UseCaseDispatcher?) : FeedListHeaderViewUseCase(context, dispatcher) {

    /**
     * Set by createHeaderViewHolder; reading it before that throws.
     */
    lateinit var holder: EaseRecHeaderViewHolder

    override fun createHeaderViewHolder(requestManager: RequestManager?, parent: ViewGroup?, viewType: Int): BaseRecyclerViewHolder<*> {
        holder = EaseRecHeaderViewHolder(requestManager, parent, R.layout.biz_easy_rec_header_layout)
        return holder
    }

    /**
     * Runs only when this event id is dispatched; a null payload is passed on to both the adapter
     * and the cache.
     */
    @EventReceiver("ListHeaderViewID_UPDATE_HEADER_DATA_EASY_REC")
    fun onGetHeaderData(data: EasyRecHeaderData?) {
        adapter?.setHeaderData(data)
        EasyRecHeaderCache.update(columnId, data)
    }

}
