/*
 * Binds a BrileNiaItemBean to its BrileNiaComp view and sets a click handler that opens the
 * ranking detail screen and reports an entrance event. Which event name and id are reported
 * depends on whether the item has a score object id.
 */
package app.brilenia

import android.text.TextUtils
import android.view.View
import com.netease.community.biz.square.rankdetail.RankDetailFragment
import com.netease.community.biz.square.rankdetail.view.BrileNiaComp
import com.netease.community.biz.square.brilenia.BrileNiaItemBean
import glide.mediastore.ImageSession
import analytics.GalaxyReporter
import app.card.holder.BaseViewHolder

class BrileNiaViewHolder(requestManager: ImageSession?, wallItemView: BrileNiaComp?) :
    BaseViewHolder<BrileNiaItemBean>(requestManager, wallItemView) {

    override fun setData2(itemData: BrileNiaItemBean?) {
        super.setData2(itemData)
        // Only a BrileNiaComp item view gets data and a click handler.
        if (itemView is BrileNiaComp) {
            (itemView as BrileNiaComp).setData(itemData)

            val onItemClick = View.OnClickListener { v: View? ->
                RankDetailFragment.startWithComment(
                    getContext2(), itemData?.rankingId, itemData?.scoreObjInfo?.scoreObjId
                )
                // Null or empty scoreObjId reports the ranking id alone; otherwise the id is the
                // two joined by an underscore, so ranking "r1" and object "o2" give "r1_o2".
                if (TextUtils.isEmpty(itemData?.scoreObjInfo?.scoreObjId)) {
                    GalaxyReporter.reportEntranceWithId(
                        "\u76f8\u5173\u699c\u5355_\u699c\u5355\u5361\u7247",
                        itemData?.rankingId
                    )
                } else {
                    // Passes null when itemData or its rankingId is null.
                    GalaxyReporter.reportEntranceWithId(
                        "\u76f8\u5173\u699c\u5355_\u8bc4\u5206\u5bf9\u8c61",
                        if (itemData != null && itemData.rankingId != null) itemData
                            .rankingId + "_" + itemData.scoreObjInfo
                            ?.scoreObjId else null
                    )
                }
            }
            itemView.setOnClickListener(onItemClick)
        }
    }
}
