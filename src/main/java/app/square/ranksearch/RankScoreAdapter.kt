/*
 * Maps each RankScoreItemBean to one of two card views by its view type and wraps every view,
 * including a bare LinearLayout for any other type, in a RankScoreViewHolder, which then binds
 * data by checking the view's class. getItemViewType picks the type and onCreateViewHolder builds
 * the matching view, so the companion constants must stay the same in both.
 */
package app.square.ranksearch

import android.view.ViewGroup
import android.widget.LinearLayout
import adapter.ListAdapter2
import app.card.holder.BaseViewHolder
import app.util.res.dpToPxRounded
import com.netease.community.biz.square.rankcollection.view.RankCollectItemComp
import com.netease.community.biz.square.rankdetail.view.RankScoreSearchRankComp
import com.netease.community.biz.square.ranksearch.RankScoreItemBean
import glide.mediastore.ImageSession

class RankScoreAdapter(requestManager: ImageSession?) :
    ListAdapter2<RankScoreItemBean, Void>(requestManager) {

    override fun onCreateViewHolder(
        rm: ImageSession?,
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<*> {
        return when (viewType) {
            VIEW_TYPE_SEARCH_RANK -> {
                // The parent must be non-null: its context is force-unwrapped here and in the
                // other branches, so a null parent throws.
                val wallItemView = RankScoreSearchRankComp(parent?.context!!)
                // Gives the card 19 dp of side padding and 1 dp at top and bottom; the collect
                // card below uses the same insets.
                wallItemView.setPadding(
                    19.dpToPxRounded(),
                    1.dpToPxRounded(),
                    19.dpToPxRounded(),
                    1.dpToPxRounded()
                )
                RankScoreViewHolder(rm, wallItemView)
            }
            VIEW_TYPE_COLLECT -> {
                val wallItemView = RankCollectItemComp(parent?.context!!)
                wallItemView.setPadding(
                    19.dpToPxRounded(),
                    1.dpToPxRounded(),
                    19.dpToPxRounded(),
                    1.dpToPxRounded()
                )
                RankScoreViewHolder(rm, wallItemView)
            }
            else -> {
                // Unknown types get an empty LinearLayout, which RankScoreViewHolder leaves
                // without data or listener.
                val wallItemView = LinearLayout(parent?.context!!)
                RankScoreViewHolder(rm, wallItemView)
            }

        }
    }

    override fun getItemViewType(position: Int): Int {
        // skipType "scoreObjRank" selects the search-rank card and "scoreObj" the collect card.
        // Anything else, and the footer after the items, falls back to the base type.
        val item = getItems().getOrNull(position)?.skipType

        return when (item) {
            "scoreObjRank" -> VIEW_TYPE_SEARCH_RANK
            "scoreObj" -> VIEW_TYPE_COLLECT
            else -> super.getItemViewType(position)
        }
    }

    companion object {
        const val VIEW_TYPE_SEARCH_RANK = 1
        const val VIEW_TYPE_COLLECT = 2
    }
}
