/*
 * Lists RankingInfo items, creating a RankingViewHolder for every view type with the adapter's
 * ImageSession, and takes its holder rules from FeedItemGroup.
 */
package app.ranking2

import adapter.ListAdapter2
import android.view.ViewGroup
import com.netease.community.modules.card.card_api.bean.RankingInfo
import newslist.FeedItemGroup
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession
import app.view.transform.HolderRules

class RankingAdapter(requestManager: ImageSession) :
    ListAdapter2<RankingInfo, Void>(requestManager) {

    override fun onCreateViewHolder(
        requestManager: ImageSession,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        // viewType is ignored, so all rows use one holder type and layout.
        return RankingViewHolder(requestManager, parent)
    }

    /**
     * Holder rules come from a new FeedItemGroup.
     */
    override fun getHolderRules(): HolderRules {
        return FeedItemGroup.create()
    }
}
