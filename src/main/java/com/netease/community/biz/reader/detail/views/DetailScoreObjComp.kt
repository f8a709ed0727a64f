/*
 * Shows a ranking entry's score object through a data-bound layout attached to this frame. setData
 * ignores null, binds the score object, sets the rank label, then runs pending bindings at once.
 */
package com.netease.community.biz.reader.detail.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.community.modules.card.card_api.bean.RankingInfo
import com.netease.newsreader.common.base.view.ThemeFrameLayout
import app.databinding.ScoreObjDetailBinding

@StabilityInferred(parameters = 0)
class DetailScoreObjComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeFrameLayout(context, attrs, defStyleAttr) {

    val binding = ScoreObjDetailBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(info: RankingInfo?) {
        info ?: return
        binding.setScoreObjInfo(info.scoreObjInfo)
        // The "No." suffix is dropped when scoreSwitch is 2 or rankingNum is absent or ≤ 0. For
        // example, rankingNum 3 gives rankingName followed directly by "No.3", with no space
        // between them.
        binding.rankName.text = info.rankingName + (if (info.scoreObjInfo?.scoreSwitch == 2 || (info.scoreObjInfo?.rankingNum ?: 0) <= 0) "" else "No." + info.scoreObjInfo?.rankingNum.toString())
        binding.executePendingBindings()
    }
}
