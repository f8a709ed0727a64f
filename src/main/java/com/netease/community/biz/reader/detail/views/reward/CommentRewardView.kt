/*
 * Standard variant of the comment reward card. It has the same base behavior but is backed by
 * CommentRewardBinding3, imported here under the name CommentRewardBinding, with its views mapped
 * to the base roles.
 */
package com.netease.community.biz.reader.detail.views.reward

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.netease.newsreader.common.base.view.ImageTextView
import com.netease.newsreader.common.view.CountDownTimerView
import app.databinding.CommentRewardBinding3 as CommentRewardBinding

class CommentRewardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : CommentRewardBaseView<CommentRewardBinding>(
    context, attrs, defStyleAttr
) {

    /**
     * Runs during the base class's init, before this class's own state exists. Inflating with
     * attachToParent true adds the layout as this view's child.
     */
    override fun createBinding(): CommentRewardBinding {
        return CommentRewardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun getCountDownView(): CountDownTimerView = dataBind.countDownView

    // The binding names the layout's statusTip countText, bonusAmount titleText, remainingAmount
    // actionView and remainingLayout container.
    override fun getStatusTip(): TextView = dataBind.countText

    override fun getBonusAmountView(): TextView = dataBind.titleText

    override fun getRemainingView(): ImageTextView = dataBind.actionView

    override fun getRemainingLayout(): View = dataBind.container

}
