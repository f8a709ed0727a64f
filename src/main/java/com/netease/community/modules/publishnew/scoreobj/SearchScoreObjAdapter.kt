/*
 * Binds RankScoreObjectInfo items into RankScoreObjSearchViewHolder rows and forwards a tap on a
 * row's item layout to the listener given at construction.
 */
package com.netease.community.modules.publishnew.scoreobj

import android.view.ViewGroup
import app.res.ViewIds
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import scoreobj.search.ScoreObjClickListener
import ui.list2.BaseListAdapter

class SearchScoreObjAdapter(private var callback: ScoreObjClickListener?) :
    BaseListAdapter<RankScoreObjectInfo, RankScoreObjSearchViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RankScoreObjSearchViewHolder {
        return RankScoreObjSearchViewHolder(null, parent)
    }

    override fun onBindViewHolder(holder: RankScoreObjSearchViewHolder, position: Int) {
        // When getItem returns null, that row gets neither a bind nor a click listener.
        getItem(position)?.apply {
            holder.bind(this, position)
            // The lambda captures this row's item, so the callback receives the bean bound here; a
            // null callback makes the tap do nothing.
            holder.setChildOnClickListener(
                ViewIds.topic_search_item_layout
            ) { callback?.onScoreObjClick(this) }
        }
    }
}
