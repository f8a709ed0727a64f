/*
 * Binds one RankScoreObjectInfo to a RankScoreView card and wires its three clicks: the card opens
 * the object's detail page with comments, while the star area and the write-comment button both
 * open the score sheet in the search fragment's child fragment manager. Listeners are set again on
 * every bind, so each captures the item currently shown.
 */
package app.square.ranksearch

import android.view.View
import app.card.holder.BaseViewHolder
import app.ranking.score.RankScoreView
import app.res.DrawableIds
import app.res.applyThemeBackgroundRes
import app.util.res.dpToPxRounded
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import com.netease.community.biz.square.ranksearch.RankSearchFragment
import com.netease.community.modules.scoreobj.detail.ScoreObjectDetailFragment
import glide.mediastore.ImageSession
import rating.ScoreApi

class RankScoreObjectViewHolder(
    requestManager: ImageSession?,
    private val comp: RankScoreView,
    private val searchFragment: RankSearchFragment?,
    private val scoreSwitch: Int?,
    private val commentSwitch: Int?,
) : BaseViewHolder<RankScoreObjectInfo?>(requestManager, comp as View) {
    override fun setData2(info: RankScoreObjectInfo?) {
        super.setData2(info)
        val view = itemView
        // Padding and themed background are reapplied on each bind: 11 dp at the sides, 15 dp
        // below, none above.
        view.setPadding(11.dpToPxRounded(), 0, 11.dpToPxRounded(), 15.dpToPxRounded())
        view.applyThemeBackgroundRes(DrawableIds.base_common_radius_8_ff_bg)
        comp.setData(info)
        view.setOnClickListener {
            onItemClick(this@RankScoreObjectViewHolder, info, view, it)
        }
        comp.setRateStarAreaClick {
            // The user's existing score is passed when present, otherwise 0f; a null
            // searchFragment passes a null fragment manager.
            ScoreApi.openScoreFragment(
                searchFragment?.childFragmentManager,
                info,
                info?.myScoreInfo?.scoreValue ?: 0f
            )
        }
        comp.setWriteCommentClick {
            onWriteCommentClick(this, info, it)
        }
        // With scoreSwitch 2, clear() runs after setData and the click setup, so it comes last in
        // the bind.
        if (scoreSwitch == 2) {
            comp.clear()
        }
    }

    private fun onItemClick(
        holder: RankScoreObjectViewHolder,
        info: RankScoreObjectInfo?,
        wallItemView: View,
        it: View,
    ) {
        ScoreObjectDetailFragment.launchWithComments(holder.context2, info?.scoreObjId)
        KeyBoardUtils.hideSoftInput(wallItemView)
    }

    private fun onWriteCommentClick(
        holder: RankScoreObjectViewHolder,
        info: RankScoreObjectInfo?,
        it: View,
    ) {
        ScoreApi.openScoreFragment(
            holder.searchFragment?.childFragmentManager,
            info,
            info?.myScoreInfo?.scoreValue ?: 0f
        )
    }
}
