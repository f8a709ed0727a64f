/*
 * A second ranking-item view that implements RankScoreView over a different binding, with the same
 * click hooks as RankScoreObjectComp but its own adapter attribute names. setData resets the
 * rating and binds the item. Once the subtitle has been laid out, it limits the title to one line
 * when the subtitle wraps to two or more lines, and to two lines otherwise.
 */
package com.netease.community.biz.square.rankdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import app.databinding.RankScoreObjectBinding2
import app.ranking.score.RankScoreView
import scoring.ScoreListener

class RankScoreObjectComp2 @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0)
    :FrameLayout(context, attrs, defStyleAttr), RankScoreView {
    val binding = RankScoreObjectBinding2.inflate(LayoutInflater.from(context), this, true)

    override fun clear() {
        binding.mediaLayout.visibility = GONE
        binding.bottomLayout.visibility = GONE
        binding.footerLayout.visibility = GONE
    }

    fun setRankType(rank: Int) {
        binding.setRank(rank)
        binding.executePendingBindings()
    }

    fun setShowNum(show: Boolean) {
        // Sets the showUser variable, where RankScoreObjectComp sets badgeVisible.
        binding.setShowUser(show)
        binding.executePendingBindings()
    }

    override fun setData(data: RankScoreObjectInfo?) {
        if (data == null){
            return
        }
        binding.ratingView.clearSelectScore()
        binding.setRankScoreInfo(data)
        binding.executePendingBindings()
        // Posted on subtitleView because lineCount is only known after its text is laid out; for
        // example, a three-line subtitle gives the title maxLines 1, and a one-line subtitle gives
        // 2.
        binding.subtitleView.post {
            binding.titleView.maxLines = if(binding.subtitleView.lineCount >= 2) 1 else 2
        }
    }

    override fun setRateStarAreaClick(listener: View.OnClickListener) {
        binding.ratingView.enable = false
        binding.ratingView.setOnClickListener(listener)
    }

    fun setRateStarClick(listener: ScoreListener) {
        binding.ratingView.scoreCallback = listener
    }

    override fun setWriteCommentClick(listener: View.OnClickListener) {
        binding.footerLayout.setOnClickListener(listener)
    }

    companion object {
        /**
         * The attribute names carry a 2 suffix, distinct from RankScoreObjectComp's; a null view
         * or null data is skipped.
         */
        @JvmStatic
        @BindingAdapter("bindScoreObj2")
        fun bindScoreObj(view: RankScoreObjectComp2?, data:RankScoreObjectInfo?){
            if(data != null && view != null){
                view.setData(data)
            }
        }

        @JvmStatic
        @BindingAdapter("rankType2")
        fun bindRankType(view: RankScoreObjectComp2?, rank:Int){
            if(view != null){
                view.setRankType(rank)
            }
        }

        @JvmStatic
        @BindingAdapter("showNum2")
        fun bindShowNum(view: RankScoreObjectComp2?, show:Boolean){
            if(view != null){
                view.setShowNum(show)
            }
        }
    }
}
