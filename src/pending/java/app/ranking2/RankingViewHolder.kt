package app.ranking2

import android.view.View
import android.view.ViewGroup
import com.netease.community.biz.square.rankdetail.RankDetailFragment
import com.netease.community.modules.card.card_api.bean.RankingInfo
import com.netease.community.modules.scoreobj.detail.ScoreObjectDetailFragment
import app.databinding.RankScoreBaseBinding
import app.feed.holder.ScoreObjHolder
import glide.mediastore.ImageSession
import app.recycler2.ManagedBindingViewHolder
import res.AppLayouts as LayoutRes2

/**
 * Binds one RankingInfo: the rank name, the score object name, the score block and two click
 * targets.
 */
class RankingViewHolder(requestManager: ImageSession, parent: ViewGroup) :
    ManagedBindingViewHolder<RankingInfo, RankScoreBaseBinding>(
        requestManager,
        parent,
        LayoutRes2.layout_score_obj_collection_item) {

    override fun bindItem(itemData: RankingInfo) {
        val rankNameView = bindingx.tvRankName
        val rankName = itemData.rankingName
        val scoreObjInfo = itemData.scoreObjInfo
        val ranking = scoreObjInfo?.rankingNum?.toString()
        ScoreObjHolder.binder.bindRankName(rankNameView, rankName, ranking,
            scoreObjInfo?.scoreSwitch, itemData.scoreObjCount, itemData.hasHighLow)

        bindingx.tvScoreObjName.text = scoreObjInfo?.scoreObjName
        bindScoreStats(itemData)
        // Listeners are set again on every bind so they use the current item. The row opens the
        // score object and rankEntry opens the ranking.
        itemView.setOnClickListener {
            onScoreObjClick(itemData, this, it)
        }
        bindingx.rankEntry.setOnClickListener {
            onRankClick(itemData, this, it)
        }
    }

    private fun onScoreObjClick(
        info: RankingInfo,
        holder: RankingViewHolder,
        view: View
    ) {
        // Without a score object id the click does nothing. The same holds for onRankClick without
        // rankingId.
        info.scoreObjInfo?.scoreObjId?.let {
            ScoreObjectDetailFragment.launcher.launch(holder.context, it)
        }
    }

    private fun onRankClick(info: RankingInfo, holder: RankingViewHolder, view: View) {
        info.rankingId?.let { RankDetailFragment.start(holder.context, it) }
    }

    /**
     * Exactly one of four score views ends up visible. Switch 2 shows the off view. Otherwise,
     * with count above 0, the styled layout shows for a nonzero style and the default layout for
     * style 0. A count of 0 shows the no-score view.
     */
    private fun bindScoreStats(itemData: RankingInfo) {
        val scoreSwitch = itemData.scoreObjInfo?.scoreSwitch
        // Missing score info counts as zero scores and falls through to the no-score view.
        val scoreCount = itemData.scoreObjInfo?.scoreCount ?: 0L
        val scoreStyle = itemData.scoreObjInfo?.scoreStyle ?: 0
        // A null switch is treated like any value other than 2.
        if (scoreSwitch != null && scoreSwitch == 2) {
            bindingx.defaultScoreLayout.visibility = View.GONE
            bindingx.styledScoreLayout.visibility = View.GONE
            bindingx.scoreOffView.visibility = View.VISIBLE
            bindingx.noScoreView.visibility = View.GONE
        } else {
            if (scoreCount > 0) {
                if (scoreStyle != 0) {
                    bindingx.defaultScoreLayout.visibility = View.GONE
                    bindingx.styledScoreLayout.visibility = View.VISIBLE
                    bindingx.scoreOffView.visibility = View.GONE
                    bindingx.noScoreView.visibility = View.GONE

                    bindingx.styledRateView.renderScore("", itemData.scoreObjInfo?.scoreValue ?: 0.0F, true, false)
                    bindingx.styledScoreText.text = itemData.scoreObjInfo?.uiScoreText() ?: ""
                } else {
                    bindingx.defaultScoreLayout.visibility = View.VISIBLE
                    bindingx.styledScoreLayout.visibility = View.GONE
                    bindingx.scoreOffView.visibility = View.GONE
                    bindingx.noScoreView.visibility = View.GONE

                    bindingx.defaultRateView.renderScore("", itemData.scoreObjInfo?.scoreValue ?: 0.0F, true, false)
                    bindingx.defaultScoreText.text = itemData.scoreObjInfo?.uiScoreText() ?: ""
                }
            } else {
                bindingx.defaultScoreLayout.visibility = View.GONE
                bindingx.styledScoreLayout.visibility = View.GONE
                bindingx.scoreOffView.visibility = View.GONE
                bindingx.noScoreView.visibility = View.VISIBLE
            }
        }
    }

}
