/*
 * Standard reward view that inflates CommentRewardBinding3 and hands its countDownView, countText
 * and titleText to the base class as countdown, status tip and amount.
 */
package com.netease.community.biz.reader.detail.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import app.databinding.CommentRewardBinding3
import com.netease.newsreader.common.view.CountDownTimerView

class CommentRewardView : CommentRewardBaseView<CommentRewardBinding3> {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun createDataBind(): CommentRewardBinding3 {
        // Invoked by the base constructor before this class's own initializers; the layout is
        // attached to this view as it inflates.
        return CommentRewardBinding3.inflate(LayoutInflater.from(context), this, true)
    }

    override fun getCountDownView(): CountDownTimerView {
        return dataBind.countDownView
    }

    override fun getStatusTip(): TextView {
        // The binding names the layout's statusTip countText and bonusAmount titleText.
        return dataBind.countText
    }

    override fun getBonusAmountView(): TextView {
        return dataBind.titleText
    }
}
