/*
 * Supplies the discover feed's list header: it creates a grid-layout holder and forwards header
 * data from the annotated handler to the adapter and to o2.a_2.a.
 */
package com.netease.community.biz.feed.discover

import android.content.Context
import android.view.ViewGroup
import app.R
import com.netease.community.base.feed.common.interactor.FeedListHeaderViewUseCase
import l3.q_2

/**
 * Desc: 发现页头组件。
 */
class DiscoverHeaderViewUserCase(
    context: Context?, dispatcher: t2.b_2?
) : FeedListHeaderViewUseCase(context, dispatcher) {

    /**
     * Set only in createHeaderViewHolder; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var holder: q_2

    override fun createHeaderViewHolder(
        requestManager: ml.c_2?, parent: ViewGroup?,
        viewType: Int
    ): xi.b_2<*> {
        holder = q_2(requestManager, parent, R.layout.biz_topic_grid_layout)
        return holder
    }

    @k2.a_2("ListHeaderViewID_UPDATE_HEADER_DATA_DISCOVER")
    @Suppress("UNUSED")
    fun onGetHeaderData(data: DiscoverHeaderData?) {
        // Skipped when adapter is null, while the following call still runs.
        adapter?.N(data)
        o2.a_2.a(columnId, data)
    }
}
