/*
 * Shows a comment card's lottery info. bind hides the view when the info is null. Otherwise it has
 * WelreVioHelper fill in the title, count and status views, and it stores the string that
 * updateStatus returns in statusStr.
 */
package com.netease.community.biz.reader.detail.views.reward

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.databinding.CommentRewardBinding2
import app.welrevio.WelreVioHelper
import com.netease.community.modules.welrevio.bean.WelreVioInfo
import com.netease.newsreader.common.base.view.ThemeLinearLayout

/**
 * 评论区卡片的抽奖信息，信息不全时[CommentWelreVioView]不可见
 */
class CommentWelreVioView(context: Context, attrs: AttributeSet?) : ThemeLinearLayout(context, attrs) {

    private var binding: CommentRewardBinding2 = CommentRewardBinding2.inflate(LayoutInflater.from(context), this, true)

    var mCommentReward: WelreVioInfo? = null

    var statusStr: String? = ""

    fun bind(welreVioInfo: WelreVioInfo?, recommendId: String?) {
        // 1.判断是否需要显示
        if (welreVioInfo == null) {
            // A hidden card keeps the statusStr from its last non-null bind.
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // run returns its last expression, so status is the result of updateStatus.
        val status = WelreVioHelper.run {
            showPrizes(welreVioInfo, binding.welreVioTitle, binding.welreVioCount)
            updateStatus(welreVioInfo, binding.welreVioStatusTip, binding.welreVioCountDownView)
        }
        this@CommentWelreVioView.statusStr = status
    }
}
