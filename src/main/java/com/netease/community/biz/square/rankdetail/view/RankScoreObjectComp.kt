/*
 * Hosts an inflated ranking-item layout, fills it from a RankScoreObjectInfo through data binding
 * variables, and serves as a RankScoreView. setData resets the rating view and binds the item. It
 * then uses post to defer a width adjustment of the join-user view until after layout. The
 * companion's binding adapters let layout XML drive setData, setRankType and setShowNum, skipping
 * a null view or null data. The click hooks route taps on the rating area and the footer to
 * listeners supplied by the caller.
 */
package com.netease.community.biz.square.rankdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import app.databinding.RankScoreObjectBinding5
import app.ranking.score.RankScoreView
import scoring.ScoreListener

class RankScoreObjectComp @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0)
    :FrameLayout(context, attrs, defStyleAttr), RankScoreView {
    /**
     * Inflated with attachToRoot true, so the layout becomes this FrameLayout's child; it is
     * public so the companion helper can reach its views.
     */
    val binding = RankScoreObjectBinding5.inflate(LayoutInflater.from(context), this, true)

    /**
     * Hides the frame, bottom and footer areas; nothing in this class sets them back to visible.
     */
    override fun clear() {
        binding.frameContainer.visibility = GONE
        binding.bottomLayout.visibility = GONE
        binding.footerLayout.visibility = GONE
    }

    /**
     * executePendingBindings applies the new variable at once instead of on the next frame.
     */
    fun setRankType(rank: Int) {
        binding.setRank(rank)
        binding.executePendingBindings()
    }

    fun setShowNum(show: Boolean) {
        binding.setBadgeVisible(show)
        binding.executePendingBindings()
    }

    override fun setData(data: RankScoreObjectInfo?) {
        if (data == null){
            return
        }
        // Cleared first so a score picked earlier does not remain after rebinding.
        binding.ratingView.clearSelectScore()
        binding.setRankScoreObject(data)
        binding.executePendingBindings()

        // Deferred because the width math reads left and width values that only hold after layout.
        post {
            updateJoinUserWidth(data, this)
        }
    }

    override fun setRateStarAreaClick(listener: View.OnClickListener) {
        binding.ratingView.enable = false
        binding.ratingView.setOnClickListener(listener)
    }

    fun setRateStarClick(listener: ScoreListener) {
        // Unlike setRateStarAreaClick, this leaves enable untouched and only sets the score
        // callback.
        binding.ratingView.scoreCallback = listener
    }

    override fun setWriteCommentClick(listener: View.OnClickListener) {
        binding.footerLayout.setOnClickListener(listener)
    }

    companion object {
        // Stretches the join-user view over the space left beside the rating text or the write-comment area.
        private fun updateJoinUserWidth(data: RankScoreObjectInfo, view: RankScoreObjectComp) {
            val w0 = view.binding.userShowComp.layoutParams
            // With myScoreInfo present and scoreStatus 0, the width runs up to ratingText's left
            // edge. Otherwise it fills scoreLayout less userShowComp's margins and footerLayout's
            // width. For example, 300 − 8 − 8 − 80 = 204.
            val thisWidth = if (data.myScoreInfo != null && data.myScoreInfo?.scoreStatus == 0) {
                view.binding.ratingText.left - view.binding.userShowComp.left - ((w0 as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
            } else {
                view.binding.scoreLayout.width - ((w0 as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) - (view.binding.userShowComp.layoutParams.let { it as? ViewGroup.MarginLayoutParams }?.rightMargin ?: 0) - view.binding.footerLayout.width
            }
            // A zero or negative result leaves userShowComp's width as it was.
            if (thisWidth > 0) {
                view.binding.userShowComp.layoutParams.width = thisWidth
                view.binding.userShowComp.requestLayout()
            }
        }

        @JvmStatic
        @BindingAdapter("bindScoreObj")
        fun bindScoreObj(view: RankScoreObjectComp?, data:RankScoreObjectInfo?){
            // A null view or null data is ignored, so binding null keeps the previous content.
            if(data != null && view != null){
                view.setData(data)
            }
        }

        /**
         * This adapter and the next forward a layout attribute to the matching setter, skipping a
         * null view.
         */
        @JvmStatic
        @BindingAdapter("rankType")
        fun bindRankType(view: RankScoreObjectComp?, rank:Int){
            if(view != null){
                view.setRankType(rank)
            }
        }

        @JvmStatic
        @BindingAdapter("showNum")
        fun bindShowNum(view: RankScoreObjectComp?, show:Boolean){
            if(view != null){
                view.setShowNum(show)
            }
        }
    }
}
