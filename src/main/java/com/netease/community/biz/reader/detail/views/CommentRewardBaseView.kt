/*
 * Shows a comment reward's amount and state and, for a running reward, either its end date or a
 * live countdown. Subclasses supply the binding and its three views, which the constructor fetches
 * once. bind maps the reward's status and end time onto the status tip, the countdown view and
 * galaxyTag. For a running reward it may also post a task that switches to the countdown when 24
 * hours remain. A cache-provider listener keyed by "key_refresh_comment_reward" plus recommendId
 * updates the remaining counts and rebinds with status 3 once none remain; it is added on the
 * first bind with an id and on attach, and removed on detach.
 */
package com.netease.community.biz.reader.detail.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.netease.cm.core.Core
import app.R
import com.netease.community.modules.comment.bean.CommentReward
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.common.base.view.ThemeLinearLayout
import com.netease.newsreader.common.view.CountDownTimerView
import com.netease.newsreader.support.Support
import app.text2.TimeUtils
import app.listener.ChangeListener
import app.touch.ViewUtils

abstract class CommentRewardBaseView<DB : ViewDataBinding> : ThemeLinearLayout {

    var dataBind : DB
    var mCountDownView : CountDownTimerView
    var mStatusTip : TextView
    var mBonusAmount : TextView

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Runs in the superclass constructor, before any subclass property initializers;
        // createDataBind must come first because the three getters below read dataBind.
        dataBind = createDataBind()
        mCountDownView = getCountDownView()
        mStatusTip = getStatusTip()
        mBonusAmount = getBonusAmountView()
    }

    var mCommentReward: CommentReward? = null
    var recommendId: String? = null
    var galaxyTag: String = ""

    /**
     * Events are dropped until recommendId passes ChatUtils.validOrNull and a reward is bound;
     * only the refresh key for this view's own recommendId with a CommentReward payload is
     * handled.
     */
    var listener: ChangeListener<Any?> = ChangeListener { type, senderId, action, data ->
        if (ChatUtils.validOrNull(recommendId) == null || mCommentReward == null) {
            return@ChangeListener
        }

        if (type == "key_refresh_comment_reward" + recommendId
            && data is CommentReward
        ) {
            mCommentReward?.remainingRewardNum = data.remainingRewardNum
            mCommentReward?.remainingGiftCount = data.remainingGiftCount
            // Once remainingRewardNum reaches 0 the local reward is marked status 3 and rebound,
            // which shows the exchanged text and cancels the countdown; other counts only update
            // the stored object without redrawing.
            data.remainingRewardNum?.let {
                if (it == 0) {
                    mCommentReward?.status = 3
                    bind(mCommentReward, recommendId!!)
                }
            }
        }
    }

    abstract fun createDataBind(): DB
    abstract fun getCountDownView(): CountDownTimerView
    abstract fun getStatusTip(): TextView
    abstract fun getBonusAmountView(): TextView

    /**
     * Posted by bind while more than 24 h remain, and taken back by the next bind.
     */
    private val countDownTask = Runnable { scheduleCountDown() }

    private fun scheduleCountDown() {
        // 86,400,000 ms: countDownTask is posted to run when exactly 24 hours remain, so the
        // countdown starts from a full day.
        startCountDown(24 * 60 * 60 * 1000.toLong())
    }

    private fun startCountDown(duration: Long) {
        galaxyTag = "24h倒计时"
        // When the timer finishes, the view switches itself to the ended state and galaxyTag
        // without a rebind.
        mCountDownView.startCountDownWithCallback(duration,
            object : CountDownTimerView.Callback2 {
                override fun onFinished() {
                    galaxyTag = "已截止未开奖"
                    mStatusTip.text = Core.context().getString(R.string.biz_ended)
                    ViewUtils.setGone(mCountDownView)
                    ViewUtils.show(mStatusTip)
                }
            })
        ViewUtils.setGone(mStatusTip)
        ViewUtils.show(mCountDownView)
    }

    fun bind(commentReward: CommentReward?, recommendId: String?) {
        // The listener is registered only on the first bind that supplies an id; later binds keep
        // that first recommendId.
        if (this.recommendId.isNullOrEmpty()) {
            this.recommendId = recommendId
            if (!recommendId.isNullOrEmpty()) {
                Support.getInstance().getCacheProvider().addListener("key_refresh_comment_reward" + recommendId, listener)
            }
        }

        // Drops any switch-to-countdown task from an earlier bind so a stale end time cannot start
        // a timer.
        removeCallbacks(countDownTask)
        mCommentReward = commentReward
        if (commentReward == null) {
            visibility = GONE
            return
        }

        mBonusAmount.text = "¥" + commentReward.rewardAmountStr

        when (commentReward.status) {
            2 -> {
                galaxyTag = "已截止未开奖"
                mStatusTip.text = Core.context().getString(R.string.biz_ended)
                ViewUtils.show(mStatusTip)
                ViewUtils.setGone(mCountDownView)
                mCountDownView.cancelCountDown()
            }
            3 -> {
                galaxyTag = "已开奖"
                mStatusTip.text = Core.context().getString(R.string.biz_exchanged)
                ViewUtils.show(mStatusTip)
                ViewUtils.setGone(mCountDownView)
                mCountDownView.cancelCountDown()
            }
            4 -> {
                galaxyTag = "已失效"
                mStatusTip.text = Core.context().getString(R.string.biz_invalid)
                ViewUtils.show(mStatusTip)
                ViewUtils.setGone(mCountDownView)
                mCountDownView.cancelCountDown()
            }
            else -> {
                val now = System.currentTimeMillis()
                // A missing endTime makes duration 0, which falls into the ended branch below.
                val endTime = commentReward.endTime ?: now
                val duration = endTime - now
                when {
                    // Example: 30 hours left shows the formatted end date and posts countDownTask
                    // after 6 hours; 5 hours left starts the countdown directly.
                    duration >= 24 * 60 * 60 * 1000 -> {
                        val endTimeFormat = "${TimeUtils.formatTime(
                            endTime, "yyyy-MM-dd")}${Core.context()
                            .getString(R.string.biz_end)}"
                        galaxyTag = "进行中"
                        mStatusTip.text = endTimeFormat
                        // 剩余不足 24 小时时切换为倒计时
                        postDelayed(countDownTask, duration - 24 * 60 * 60 * 1000)
                    }
                    duration <= 0L -> {
                        mStatusTip.text = Core.context()
                            .getString(R.string.biz_ended)
                        galaxyTag = "已截止未开奖"
                    }
                    else -> startCountDown(duration)
                }
            }
        }
    }

    fun getStatusGalaxyTag() : String {
        return galaxyTag
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!recommendId.isNullOrEmpty()) {
            Support.getInstance().getCacheProvider().addListener("key_refresh_comment_reward" + recommendId, listener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!recommendId.isNullOrEmpty()) {
            Support.getInstance().getCacheProvider().removeListener("key_refresh_comment_reward" + recommendId, listener)
        }
    }
}
