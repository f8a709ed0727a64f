package com.netease.community.biz.reader.detail.views.reward

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.netease.newsreader.common.base.view.ImageTextView
import com.netease.newsreader.common.view.CountDownTimerView
import app.databinding.CommentRewardBinding3 as CommentRewardBinding

/**
 * Same contract as CommentRewardImmersiveView, built on CommentRewardBinding.
 */
class CommentRewardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : CommentRewardBaseView<CommentRewardBinding>(
    context, attrs, defStyleAttr
) {

    override fun createBinding(): CommentRewardBinding {
        // attachToParent is true, so the inflated layout becomes this view's child.
        return CommentRewardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun getCountDownView(): CountDownTimerView = dataBind.countDownView

    override fun getStatusTip(): TextView = dataBind.statusTip

    override fun getBonusAmountView(): TextView = dataBind.bonusAmount

    override fun getRemainingView(): ImageTextView = dataBind.remainingAmount

    override fun getRemainingLayout(): View = dataBind.remainingLayout

}
