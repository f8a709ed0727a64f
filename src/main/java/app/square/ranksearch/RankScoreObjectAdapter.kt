/*
 * Lists RankScoreObjectInfo items, picking RankScoreObjectComp2 when an item's resourceStyle is 1
 * and RankScoreObjectComp otherwise, and hands the search fragment and both switches to every
 * RankScoreObjectViewHolder it creates.
 */
package app.square.ranksearch

import android.view.ViewGroup
import adapter.ListAdapter2
import app.card.holder.BaseViewHolder
import app.ranking.score.RankScoreView
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import com.netease.community.biz.square.rankdetail.view.RankScoreObjectComp
import com.netease.community.biz.square.rankdetail.view.RankScoreObjectComp2
import com.netease.community.biz.square.ranksearch.RankSearchFragment
import glide.mediastore.ImageSession

class RankScoreObjectAdapter(
    requestManager: ImageSession?,
    private val searchFragment: RankSearchFragment?,
    private val scoreSwitch: Int?,
    private val commentSwitch: Int?
) : ListAdapter2<RankScoreObjectInfo, Void>(requestManager) {
    /**
     * Reports empty from the data count alone.
     */
    override fun isEmpty(): Boolean {
        return getDataCount() == 0
    }

    override fun onCreateViewHolder(
        rm: ImageSession?,
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<*> {
        val wm = parent?.context!!
        // Both components are RankScoreView, so the holder binds either one the same way.
        val scoreObjectView: RankScoreView =
            if (viewType == VIEW_TYPE_NEW_STYLE) RankScoreObjectComp2(wm) else RankScoreObjectComp(wm)

        return RankScoreObjectViewHolder(rm, scoreObjectView, searchFragment, scoreSwitch, commentSwitch)
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull keeps a position past the data, or a null resourceStyle, on the old style
        // instead of throwing.
        val data = getItems().getOrNull(position)

        return if (data?.resourceStyle == 1) VIEW_TYPE_NEW_STYLE else VIEW_TYPE_OLD_STYLE
    }

    companion object{
        private const val VIEW_TYPE_OLD_STYLE = 0
        private const val VIEW_TYPE_NEW_STYLE = 1
    }
}
