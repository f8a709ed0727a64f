/*
 * Shows a comment reward card built from a CommentReward: the bonus amount, a remaining-amount
 * text, and one of three displays: a status tip, a dated end label or a running countdown.
 * bindReward chooses the display from the reward's status and the time left until endTime. When
 * the end is more than a day away, it schedules a delayed switch into a 24-hour countdown, and it
 * can start a carousel that swaps two child views every two wall-clock seconds. A cache listener
 * keyed by the recommend id writes remaining-count updates into the bound reward and rebinds it
 * once nothing is left. Attaching and detaching pause and resume the listener, the pending
 * countdown and the carousel ticks, while subclasses supply the binding and the concrete child
 * views.
 */
package com.netease.community.biz.reader.detail.views.reward

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.netease.cm.core.Core
import com.netease.community.modules.comment.bean.CommentReward
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ImageTextView
import com.netease.newsreader.common.base.view.ThemeLinearLayout
import com.netease.newsreader.common.view.CountDownTimerView
import com.netease.newsreader.support.Support
import app.listener.ChangeListener
import app.res.AnimIds
import app.res.ResourceIds
import app.text2.TimeUtils
import app.touch.ViewUtils

/**
 * Subclasses must implement the six abstract getters. This class's init calls them before any
 * subclass property is initialized, so their bodies should only touch dataBind and context.
 */
abstract class CommentRewardBaseView<DB : ViewDataBinding> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ThemeLinearLayout(context, attrs, defStyleAttr) {


    /**
     * All five view fields below are filled once in init from the abstract getters. The getters
     * read dataBind, so dataBind must be assigned first.
     */
    var dataBind: DB
    var mCountDownView: CountDownTimerView
    var mStatusTip: TextView
    var mBonusAmount: TextView

    /**
     * mRemainingView and mRemainingLayout are the two faces of the carousel. remainingShown is
     * true when mRemainingView is the visible one.
     */
    var mRemainingView: ImageTextView
    var mRemainingLayout: View

    /**
     * Main-thread handler used only for the carousel ticks; the delayed countdown start is posted
     * on the view itself instead.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val animIn: Animation
    private val animOut: Animation

    var recommendId: String? = null
    /**
     * Blocks a second startCountDown while one runs. It is cleared by the timer's onFinished and
     * by the bindReward branches that cancel the timer.
     */
    var countDownRunning = false
    private var remainingShown = true
    /**
     * Stays true across a detach, so onAttachedToWindow knows to resume ticking; only stopCarousel
     * clears it.
     */
    private var carouselRunning = false

    /**
     * Seconds each face stays up, and a full cycle is twice that. With 2, mRemainingView shows on
     * seconds that are 0 or 1 mod 4 and mRemainingLayout on those that are 2 or 3.
     */
    private val carouselPeriod = 2
    var mCommentReward: CommentReward? = null
    /**
     * Holds a reference to this view and reposts itself through handler, so every teardown path
     * must remove it from handler.
     */
    private val carouselTicker = CarouselTicker(this)

    /**
     * Scheduled start of the 24h countdown, and the wall-clock time it is due.
     */
    private var pendingCountDown: Runnable? = null
    /**
     * onAttachedToWindow re-posts pendingCountDown after countDownStartAt minus now, floored at 0.
     * A start that fell due while the view was detached therefore runs right away.
     */
    private var countDownStartAt = 0L

    /**
     * Only CommentReward payloads under this view's exact key are applied, and only while both a
     * recommend id and a bound reward exist. The remaining values are copied into the bound reward
     * in place. When remainingRewardNum reaches 0, status is forced to 3 and the card rebinds into
     * the drawn branch of bindReward; a change to remainingGiftCount alone does not redraw
     * anything.
     */
    var listener = ChangeListener<Any> { key, _, _, data ->
        if (recommendId.emptyToNull() != null && mCommentReward != null) {
            if (key == "key_refresh_comment_reward$recommendId" && data is CommentReward) {
                // 剩余可抢金额
                mCommentReward?.remainingRewardNum = data.remainingRewardNum
                mCommentReward?.remainingGiftCount = data.remainingGiftCount
                if (data.remainingRewardNum == 0) {
                    mCommentReward?.status = 3
                    bindReward(mCommentReward, recommendId!!)
                }
            }
        }

    }

    abstract fun createBinding(): DB
    abstract fun getCountDownView(): CountDownTimerView
    abstract fun getStatusTip(): TextView
    abstract fun getBonusAmountView(): TextView
    abstract fun getRemainingView(): ImageTextView
    abstract fun getRemainingLayout(): View

    init {
        dataBind = createBinding()
        mCountDownView = getCountDownView()
        mStatusTip = getStatusTip()
        mBonusAmount = getBonusAmountView()
        mRemainingView = getRemainingView()
        mRemainingLayout = getRemainingLayout()

        animIn = AnimationUtils.loadAnimation(context, AnimIds.anim_marquee_in)
        animOut = AnimationUtils.loadAnimation(context, AnimIds.anim_marquee_out)
    }

    /**
     * Visibility switches at once while the out and in animations play over the two views;
     * remainingShown records which face is now up.
     */
    private fun showRemainingLayout() {
        mRemainingView.startAnimation(animOut)
        mRemainingView.visibility = View.GONE
        mRemainingLayout.visibility = View.VISIBLE
        mRemainingLayout.startAnimation(animIn)
        remainingShown = false
    }

    private fun showRemainingView() {
        mRemainingLayout.startAnimation(animOut)
        mRemainingLayout.visibility = View.GONE
        mRemainingView.visibility = View.VISIBLE
        mRemainingView.startAnimation(animIn)
        remainingShown = true
    }

    /**
     * Aligns the two-face cycle to the wall clock rather than to the call time, so separate
     * instances flip on the same second. It shows the face for the current second without
     * animation, then posts the first tick at the next even-second boundary. Example: at
     * 1,000,005.300 s, second % 4 is 1, so mRemainingView shows. Then second % 2 is 1, giving a
     * delay of 1×1000−300 = 700 ms, and the tick at second 1,000,006 (2 mod 4) switches to the
     * layout.
     */
    private fun startCarousel() {
        // Does nothing while already running, which is why onAttachedToWindow repeats this body
        // itself.
        if (!carouselRunning) {

            carouselRunning = true
            handler.removeCallbacks(carouselTicker)
            var timeMissMillis = System.currentTimeMillis()
            var second = (timeMissMillis / 1000).toInt()
            timeMissMillis %= 1000
            if (second % (2 * carouselPeriod) < carouselPeriod) {
                remainingShown = true
                mRemainingView.visibility = View.VISIBLE
                mRemainingLayout.visibility = View.GONE
            } else {
                remainingShown = false
                mRemainingView.visibility = View.GONE
                mRemainingLayout.visibility = View.VISIBLE
            }
            second %= carouselPeriod
            if (second != 0) {
                second = carouselPeriod - second
            } else {
                second = carouselPeriod
            }
            val millisUntilNextTick = second * 1000 - timeMissMillis
            handler.postDelayed(carouselTicker, millisUntilNextTick)
        }
    }

    /**
     * Leaves mRemainingLayout as the fixed visible face with mRemainingView hidden. Clearing
     * carouselRunning also stops onAttachedToWindow from resuming ticks.
     */
    private fun stopCarousel() {
        carouselRunning = false
        mRemainingView.visibility = View.GONE
        mRemainingLayout.visibility = View.VISIBLE
        handler.removeCallbacks(carouselTicker)
    }

    var statusStr: String = ""

    /**
     * Starts the visible countdown of downTime ms. A call while a countdown is already running is
     * ignored, so a rebind with a new duration keeps the old timer. On finish, the timer switches
     * to the ended tip, hides the countdown and remaining views, and stops the carousel.
     */
    private fun startCountDown(downTime: Long, carousel: Boolean) {
        if (countDownRunning) return
        countDownRunning = true
        statusStr = "24h倒计时"
        mCountDownView.startCountDownWithCallback(downTime, object : CountDownTimerView.Callback2 {
            override fun onFinished() {
                statusStr = "已截止未开奖"
                mStatusTip.text = Core.context().getString(ResourceIds.biz_ended)
                ViewUtils.setGone(mCountDownView)
                ViewUtils.setGone(mRemainingView)
                ViewUtils.show(mStatusTip)
                stopCarousel()
                countDownRunning = false
            }
        })
        ViewUtils.setGone(mStatusTip)
        ViewUtils.show(mRemainingLayout)
        ViewUtils.show(mCountDownView)
        if (carousel) {
            startCarousel()
        } else {
            stopCarousel()
        }
    }

    /**
     * Rebuilds the whole card from commentReward. It first cancels any countdown start scheduled
     * by an earlier bind. It then handles a null reward by hiding the card, and statuses 2, 3 and
     * 4 by showing a fixed tip, cancelling the timer and stopping the carousel. In every other
     * case, including a null status, it decides from endTime.
     */
    fun bindReward(commentReward: CommentReward?, recommendId: String?) {
        // The recommend id and its cache listener are set only on the first bind with a non-empty
        // id. Later binds with a different id keep the first one.
        if (this.recommendId.isNullOrEmpty()) {
            this.recommendId = recommendId
            if (!recommendId.isNullOrEmpty()) {
                Support.getInstance().cacheProvider.addListener("key_refresh_comment_reward$recommendId", listener)
            }
        }
        pendingCountDown?.let { removeCallbacks(it) }
        pendingCountDown = null
        this.mCommentReward = commentReward
        // A null reward hides the card. The pending start was already cleared above, so nothing
        // fires later.
        if (commentReward == null) {
            visibility = View.GONE
            return
        }
        mBonusAmount.text = "¥" + commentReward.rewardAmountStr
        mRemainingView.setIt_text(commentReward.remainAmountString, true)

        when (commentReward.status) {
            // A null status, and any value other than 2, 3 or 4, falls through to the time-based
            // display below.
            null -> {} // do nothing
            2 -> {
                statusStr = "已截止未开奖"
                mStatusTip.text = Core.context().getString(ResourceIds.biz_ended)
                ViewUtils.show(mStatusTip)
                ViewUtils.setGone(mCountDownView)
                stopCarousel()
                mCountDownView.cancelCountDown()
                return
            }
            3 -> {
                statusStr = "已开奖"
                mStatusTip.text = Core.context().getString(ResourceIds.biz_exchanged)
                ViewUtils.show(mStatusTip)
                ViewUtils.setGone(mCountDownView)
                stopCarousel()
                mCountDownView.cancelCountDown()
                return
            }
            4 -> {
                statusStr = "已失效"
                mStatusTip.text = Core.context().getString(ResourceIds.biz_invalid)
                ViewUtils.show(mStatusTip)
                ViewUtils.setGone(mCountDownView)
                stopCarousel()
                mCountDownView.cancelCountDown()
                return
            }
        }
        // The carousel runs only when type is exactly 1.
        val carousel =
            commentReward.type != null && commentReward.type == 1
        val nowMillis = System.currentTimeMillis()
        // A missing endTime makes downTime 0, which takes the ended branch below.
        val endMillis = commentReward.endTime ?: nowMillis
        val downTime = endMillis - nowMillis
        // When the end is at least a day away, the end date shows now and the 24h countdown is
        // scheduled to start exactly one day before endMillis. Example: an endMillis 30 h from now
        // gives a post delay of 6 h, followed by a countdown of DAY_IN_MILLIS.
        if (downTime >= DateUtils.DAY_IN_MILLIS) {
            // 展示时间
            val endTime = TimeUtils.formatTime(endMillis, "yyyy-MM-dd") + Core.context().getString(ResourceIds.biz_end)
            statusStr = "进行中"
            mStatusTip.text = endTime
            ViewUtils.show(mStatusTip)
            ViewUtils.setGone(mCountDownView)
            mCountDownView.cancelCountDown()
            // cancelCountDown was just called, so the flag is cleared here to let the scheduled
            // startCountDown run.
            countDownRunning = false
            countDownStartAt = endMillis - DateUtils.DAY_IN_MILLIS
            val task = Runnable {
                // Cleared before starting, so onAttachedToWindow won't post this task again after
                // it has run.
                pendingCountDown = null
                startCountDown(DateUtils.DAY_IN_MILLIS, carousel)
            }
            pendingCountDown = task
            postDelayed(task, downTime - DateUtils.DAY_IN_MILLIS)
            if (carousel) {
                startCarousel()
            } else {
                stopCarousel()
            }
        } else if (downTime <= 0L) {
            mStatusTip.text = Core.context().getString(ResourceIds.biz_ended)
            statusStr = "已截止未开奖"
            ViewUtils.show(mStatusTip)
            ViewUtils.setGone(mCountDownView)
            mCountDownView.cancelCountDown()
            countDownRunning = false
            ViewUtils.setGone(mRemainingView)
            stopCarousel()
        } else {
            // With less than a day left, the countdown starts for the exact remainder.
            startCountDown(downTime, carousel)
        }
    }

    /**
     * Removes the listener and both kinds of delayed callbacks but keeps pendingCountDown,
     * countDownStartAt and carouselRunning, so onAttachedToWindow can resume them.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!recommendId.isNullOrEmpty()) {
            Support.getInstance().cacheProvider.removeListener(
                "key_refresh_comment_reward${recommendId}",
                listener
            )
        }
        handler.removeCallbacks(carouselTicker)
        pendingCountDown?.let { removeCallbacks(it) }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!recommendId.isNullOrEmpty()) {
            Support.getInstance().cacheProvider.addListener("key_refresh_comment_reward${recommendId}", listener)
        }
        // Reposts the start with the time still left, floored at zero, so a start that fell due
        // while detached runs immediately.
        pendingCountDown?.let {
            removeCallbacks(it)
            postDelayed(it, (countDownStartAt - System.currentTimeMillis()).coerceAtLeast(0L))
        }
        // Uses the same wall-clock alignment as startCarousel, repeated here because startCarousel
        // returns early while carouselRunning is already true.
        if (carouselRunning) {
            handler.removeCallbacks(carouselTicker)
            var timeMissMillis = System.currentTimeMillis()
            var second = (timeMissMillis / 1000).toInt()
            timeMissMillis %= 1000
            if (second % (2 * carouselPeriod) < carouselPeriod) {
                remainingShown = true
                mRemainingView.visibility = View.VISIBLE
                mRemainingLayout.visibility = View.GONE
            } else {
                remainingShown = false
                mRemainingView.visibility = View.GONE
                mRemainingLayout.visibility = View.VISIBLE
            }
            second %= carouselPeriod
            if (second != 0) {
                second = carouselPeriod - second
            } else {
                second = carouselPeriod
            }
            val millisUntilNextTick = second * 1000 - timeMissMillis
            handler.postDelayed(carouselTicker, millisUntilNextTick)
        }
    }

    /**
     * Each run shows the face for the current second and reposts itself for the next even-second
     * boundary. Faces switch only on seconds that are 0 mod 4 (mRemainingView) or 2 mod 4
     * (mRemainingLayout), and only if the other face is up. A late tick on an odd second therefore
     * changes nothing and just realigns. Example: a run at 12.040 s shows mRemainingView, and the
     * next tick comes 2000−40 = 1960 ms later, at 14.0 s.
     */
    class CarouselTicker constructor(private val rewardView: CommentRewardBaseView<*>) : Runnable {

        override fun run() {
            var timeMissMillis = System.currentTimeMillis()
            val second = (timeMissMillis / 1000).toInt()
            val showRemaining = second % (2 * rewardView.carouselPeriod) == 0
            val showReward = second % rewardView.carouselPeriod == 0 && second % (2 * rewardView.carouselPeriod) != 0
            if (showRemaining) {
                if (!rewardView.remainingShown) {
                    rewardView.showRemainingView()
                }
            } else if (showReward) {
                if (rewardView.remainingShown) {
                    rewardView.showRemainingLayout()
                }
            }
            // 下一次启动倒数计时
            // 计算剩余毫秒秒
            timeMissMillis %= 1000
            // 计算距离下一次执行的时间，保证倒数秒与实际秒跳变保持一致
            val newSecond = second % rewardView.carouselPeriod
            val nextPeriodSeconds = if (newSecond == 0) rewardView.carouselPeriod else (rewardView.carouselPeriod - newSecond)
            val millisUntilNextTick = nextPeriodSeconds * 1000 - timeMissMillis
            rewardView.handler.postDelayed(this, millisUntilNextTick)
        }
    }
}
