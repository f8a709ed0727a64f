/*
 * Immersive variant of the comment reward card: it inflates its own binding into this layout and
 * maps the base view's five child roles onto that binding's views. All reward, countdown and
 * carousel logic stays in CommentRewardBaseView.
 */
package com.netease.community.biz.reader.detail.views.reward

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.netease.newsreader.common.base.view.ImageTextView
import com.netease.newsreader.common.view.CountDownTimerView
import app.databinding.CommentRewardImmersiveBinding

class CommentRewardImmersiveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : CommentRewardBaseView<CommentRewardImmersiveBinding>(
    context, attrs, defStyleAttr
) {

    /**
     * Called from the base class's init, so it may only use context. Inflating with attachToParent
     * true adds the layout as this view's child.
     */
    override fun createBinding(): CommentRewardImmersiveBinding {
        return CommentRewardImmersiveBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun getCountDownView(): CountDownTimerView = dataBind.countDownView

    // The binding names the layout's statusTip rewardLabel, bonusAmount rewardText, remainingAmount
    // tipView and remainingLayout container.
    override fun getStatusTip(): TextView = dataBind.rewardLabel

    override fun getBonusAmountView(): TextView = dataBind.rewardText

    override fun getRemainingView(): ImageTextView = dataBind.tipView

    override fun getRemainingLayout(): View = dataBind.container

}
