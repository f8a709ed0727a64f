/*
 * Shows one ranked topic row inside a FrameLayout whose data-bound layout is inflated and attached
 * at construction. Callers push a RankTopicInfo through setData and attach the evaluate, rate-done
 * and rating callbacks to the bound child views.
 */
package com.netease.community.biz.square.rankdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.netease.community.biz.square.bean.RankTopicInfo
import app.databinding.RankTopicItemBinding
import rating.ScoreCallback

class RankTopicItemComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    val binding: RankTopicItemBinding = RankTopicItemBinding.inflate(LayoutInflater.from(context), this, true)

    companion object

    /**
     * A null info leaves the row showing whatever it was last bound to.
     */
    fun setData(info: RankTopicInfo?) {
        if (info == null) return
        // The rate view is reset before the new info is bound, so no rating state carries over
        // from earlier data.
        binding.topicRateView.reset()
        binding.setInfo(info)
        // Applies the binding now rather than on the next frame.
        binding.executePendingBindings()
    }

    fun setEvaluateClickListener(listener: View.OnClickListener) {
        binding.evaluate.setOnClickListener(listener)
    }

    fun setTopicRateDoneClick(listener: View.OnClickListener) {
        binding.topicRateDone.setOnClickListener(listener)
    }

    fun setTopicRateStartClick(listener: ScoreCallback) {
        binding.topicRateView.setScoreCallback(listener)
    }
}
