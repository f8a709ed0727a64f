/*
 * List adapter for score-object search results. Each row is a ScoreObjSearchViewHolder bound with
 * its bean. A tap on the row layout forwards that bean to the optional ScoreObjClickListener.
 */
package scoreobj.search

import android.view.ViewGroup
import app.res.ViewIds
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import ui.list2.BaseListAdapter

class ScoreObjSearchAdapter(private var callback: ScoreObjClickListener?):BaseListAdapter<ScoreObjInfoBean, ScoreObjSearchViewHolder>() {

    override fun onBindViewHolder(holder: ScoreObjSearchViewHolder, position: Int) {
        // Positions whose item is null are left unbound and get no click listener.
        getItem(position)?.let {
            holder.setData2(it)
            holder.setChildOnClickListener(ViewIds.topic_search_item_layout) { _ ->
                callback?.onScoreObjClick(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScoreObjSearchViewHolder {
        // Holders are built without an image session.
        return ScoreObjSearchViewHolder(null, parent)
    }

}
