/*
 * Binds one ranking entry: the rank name and position, the scored object's name, and a score block
 * that switches between closed, no-score, normal and negative layouts. bindItem fills the views
 * and then wires two clicks. The whole row opens the score-object detail, and the rank container
 * opens the rank detail. Missing scoreObjInfo fields fall back to null text, a zero count and a
 * zero style.
 */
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

class RankingViewHolder(requestManager: ImageSession, parent: ViewGroup) :
    ManagedBindingViewHolder<RankingInfo, RankScoreBaseBinding>(
        requestManager,
        parent,
        LayoutRes2.layout_score_obj_collection_item) {

    override fun bindItem(itemData: RankingInfo) {
        val rankNameView = binding.tvRankName
        val rankName = itemData.rankingName
        val scoreObjInfo = itemData.scoreObjInfo
        // Null when scoreObjInfo or its rankingNum is absent; bindRankName receives it as is.
        val ranking = scoreObjInfo?.rankingNum?.toString()
        ScoreObjHolder.bindRankName(rankNameView, rankName, ranking,
            scoreObjInfo?.scoreSwitch, itemData.scoreObjCount, itemData.hasHighLow)

        binding.tvObjName.text = scoreObjInfo?.scoreObjName
        bindScoreStats(itemData)
        // Listeners are reassigned on each bind so a recycled holder acts on its current item.
        itemView.setOnClickListener {
            onScoreObjClick(itemData, this, it)
        }
        binding.rankContainer.setOnClickListener {
            onRankClick(itemData, this, it)
        }
    }

    private fun onScoreObjClick(
        info: RankingInfo,
        holder: RankingViewHolder,
        view: View
    ) {
        // Without a score-object id here, or a ranking id below, the click does nothing.
        info.scoreObjInfo?.scoreObjId?.let {
            ScoreObjectDetailFragment.launch(holder.itemView.context, it)
        }
    }

    private fun onRankClick(info: RankingInfo, holder: RankingViewHolder, view: View) {
        info.rankingId?.let { RankDetailFragment.start(holder.itemView.context, it) }
    }

    private fun bindScoreStats(itemData: RankingInfo) {
        val scoreSwitch = itemData.scoreObjInfo?.scoreSwitch
        val scoreCount = itemData.scoreObjInfo?.scoreCount ?: 0L
        val scoreStyle = itemData.scoreObjInfo?.scoreStyle ?: 0
        // Exactly one of the four score views ends up visible; switch value 2 shows only the
        // closed label, whatever the count.
        if (scoreSwitch != null && scoreSwitch == 2) {
            binding.layoutNormalScore.visibility = View.GONE
            binding.layoutNegativeScore.visibility = View.GONE
            binding.tvScoreClosed.visibility = View.VISIBLE
            binding.tvNoScore.visibility = View.GONE
        } else {
            // Example: switch 1 with count 0 falls to the no-score label, while count 5 shows the
            // normal stars with style 0 and the negative layout with any non-zero style.
            if (scoreCount > 0) {
                if (scoreStyle != 0) {
                    binding.layoutNormalScore.visibility = View.GONE
                    binding.layoutNegativeScore.visibility = View.VISIBLE
                    binding.tvScoreClosed.visibility = View.GONE
                    binding.tvNoScore.visibility = View.GONE

                    // Both rating views get an empty label and the score value, 0 when absent; the
                    // text beside them comes from uiScoreText.
                    binding.rateViewNegative.renderScore("", itemData.scoreObjInfo?.scoreValue ?: 0.0F, true, false)
                    binding.tvNegativeText.text = itemData.scoreObjInfo?.uiScoreText() ?: ""
                } else {
                    binding.layoutNormalScore.visibility = View.VISIBLE
                    binding.layoutNegativeScore.visibility = View.GONE
                    binding.tvScoreClosed.visibility = View.GONE
                    binding.tvNoScore.visibility = View.GONE

                    binding.rateView.renderScore("", itemData.scoreObjInfo?.scoreValue ?: 0.0F, true, false)
                    binding.tvScoreNum.text = itemData.scoreObjInfo?.uiScoreText() ?: ""
                }
            } else {
                binding.layoutNormalScore.visibility = View.GONE
                binding.layoutNegativeScore.visibility = View.GONE
                binding.tvScoreClosed.visibility = View.GONE
                binding.tvNoScore.visibility = View.VISIBLE
            }
        }
    }

}
