/*
 * Immersive variant of the reward view that inflates CommentRewardImmersiveBinding and exposes its
 * countdown, status and amount views to the base class.
 */
package com.netease.community.biz.reader.detail.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import app.databinding.CommentRewardImmersiveBinding
import com.netease.newsreader.common.view.CountDownTimerView

class CommentRewardImmersiveView : CommentRewardBaseView<CommentRewardImmersiveBinding> {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun createDataBind(): CommentRewardImmersiveBinding {
        // Called from the base constructor; attachToRoot is true, so the inflated layout becomes
        // this view's children.
        return CommentRewardImmersiveBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun getCountDownView(): CountDownTimerView {
        // Reads dataBind, which the base constructor assigns before calling this getter.
        return dataBind.countDownView
    }

    override fun getStatusTip(): TextView {
        // The binding names the layout's statusTip rewardLabel and bonusAmount rewardText.
        return dataBind.rewardLabel
    }

    override fun getBonusAmountView(): TextView {
        return dataBind.rewardText
    }
}
