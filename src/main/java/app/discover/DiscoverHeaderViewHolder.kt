/*
 * Shows a horizontally scrolling row of activity items as a list header. The holder inflates its
 * layout, wires the inner RecyclerView to its own DiscoverActivityAdapter once in init, and each
 * setData2 call hands the header's custom data to that adapter as a new list.
 */
package app.discover

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import res.AppLayouts
import app.card.holder.BaseViewHolder
import app.discover2.DiscoverActivityAdapter
import com.netease.community.biz.feed.common.FeedCardListener
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.bean.CommonHeaderData

class DiscoverHeaderViewHolder(parent: ViewGroup) :
    BaseViewHolder<IListBean>(
        null, LayoutInflater.from(parent.context).inflate(AppLayouts.discover_activity_header, parent, false)
    ), FeedCardListener {

    private val recyclerView = itemView.findViewById<RecyclerView>(ViewIds.activityRecyclerView)

    private val activityAdapter = DiscoverActivityAdapter()

    init {
        with(recyclerView) {
            layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = activityAdapter
            // Keeps the inner row out of the enclosing list's nested scrolling.
            isNestedScrollingEnabled = false
        }
    }

    override fun setData2(data: IListBean?) {
        val d = (data as? CommonHeaderData<*>)?.customHeaderData
        // If data is not a CommonHeaderData, or its customHeaderData is not a List, the as? casts
        // give null and null is submitted.
        activityAdapter.submitList(d as? List<Nothing>)
    }
}
