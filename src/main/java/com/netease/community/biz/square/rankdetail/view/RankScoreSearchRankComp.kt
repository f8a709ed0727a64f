/*
 * Shows a ranking's icon and name, plus a stats line built from its participant and score counts.
 * Each count appears only when it is above zero, formatted by StringUtils.formatCount with its
 * Chinese suffix.
 */
package com.netease.community.biz.square.rankdetail.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.netease.community.biz.square.bean.RankInfo
import app.databinding.RankScoreSearchRankBinding
import app.text2.StringUtils

class RankScoreSearchRankComp @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0)
    :FrameLayout(context, attrs, defStyleAttr) {
    val binding = RankScoreSearchRankBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(data:RankInfo?){
        if (data == null){
            return
        }
        binding.iconImage.loadImage(data.icon)
        binding.nameText.text = data.rankingName
        // A null count is treated as 0, so it yields null text.
        val countText1 = if((data.joinPersonNum ?: 0L) > 0L){
            (StringUtils.formatCount(data.joinPersonNum ?: 0L) + "人参与")
        } else null
        val countText2 = if((data.scoreCount ?: 0L) > 0L){
            (StringUtils.formatCount(data.scoreCount ?: 0L) + "个评分")
        } else null
        // Made visible first so a view hidden earlier by the else branch shows again; when both
        // texts are present they are joined with two spaces.
        binding.statsText.visibility = VISIBLE
        when {
            !TextUtils.isEmpty(countText1) && !TextUtils.isEmpty(countText2) -> binding.statsText.text = "$countText1  $countText2"
            !TextUtils.isEmpty(countText1) -> binding.statsText.text = countText1
            !TextUtils.isEmpty(countText2) -> binding.statsText.text = countText2
            else -> binding.statsText.visibility = GONE
        }
    }
}
