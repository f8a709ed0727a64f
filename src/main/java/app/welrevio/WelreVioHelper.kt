/*
 * Maps a giveaway's status onto a status tip and a countdown view, and returns a short label for
 * the current state. Ended, drawn and invalid statuses show fixed tip text and stop the countdown.
 * Any other status is treated as running and timed against endTime. A run more than a day away
 * shows the end date and posts a delayed task that starts a 24-hour countdown once a day remains.
 * A shorter run counts down at once, and the countdown's finish swaps back to the ended tip.
 */
package app.welrevio

import android.widget.TextView
import com.netease.cm.core.Core
import com.netease.community.modules.welrevio.bean.WelreVioInfo
import com.netease.community.utils.MainHandler
import com.netease.newsreader.chat.util.intOrZero
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.view.CountDownTimerView
import app.res.ResourceIds
import app.text2.TimeUtils
import app.touch.ViewUtils
import java.util.concurrent.TimeUnit

object WelreVioHelper {

    fun updateStatus(
        welreVioInfo: WelreVioInfo,
        welreVioStatusTip: TextView,
        welreVioCountDownView: CountDownTimerView,
    ): String? {
        // Default label, kept on the already-ended path where diff is zero or negative.
        var msg = "已截止未开奖"
        when (welreVioInfo.status) {
            2 -> {
                welreVioStatusTip.text = Core.context().getString(ResourceIds.biz_ended)
                ViewUtils.show(welreVioStatusTip)
                ViewUtils.setGone(welreVioCountDownView)
                welreVioCountDownView.cancelCountDown()
                msg = "已截止未开奖"
            }
            3 -> {
                welreVioStatusTip.text = Core.context().getString(ResourceIds.biz_exchanged)
                ViewUtils.show(welreVioStatusTip)
                ViewUtils.setGone(welreVioCountDownView)
                welreVioCountDownView.cancelCountDown()
                msg = "已开奖"
            }
            4 -> {
                welreVioStatusTip.text = Core.context().getString(ResourceIds.biz_invalid)
                ViewUtils.show(welreVioStatusTip)
                ViewUtils.setGone(welreVioCountDownView)
                welreVioCountDownView.cancelCountDown()
                msg = "已失效"
            }
            else -> {
                val current = System.currentTimeMillis()
                // A null endTime yields diff 0, which takes the ended branch.
                val endTime = welreVioInfo.endTime ?: current
                val diff = endTime - current
                // Example: an end 30 hours ahead shows the date plus the end text, and schedules
                // the countdown 6 hours later with a full day left.
                if (diff >= TimeUnit.DAYS.toMillis(1)) {
                    welreVioStatusTip.text = TimeUtils.formatTime(
                        endTime,
                        "yyyy-MM-dd"
                    ) + Core.context().getString(ResourceIds.biz_end)
                    msg = "进行中"
                    MainHandler.handler.postDelayed({
                            delayedCountdown(welreVioStatusTip, welreVioCountDownView)
                    }, diff - TimeUnit.DAYS.toMillis(1))
                } else {
                    // Only the tip text changes here; visibility stays as the views already had
                    // it.
                    if (diff <= 0) {
                        welreVioStatusTip.text = Core.context().getString(ResourceIds.biz_ended)
                    } else {
                        msg = "24h倒计时"
                        startCountdown(diff, welreVioStatusTip, welreVioCountDownView)
                    }
                }
            }
        }
        return msg
    }

    private fun delayedCountdown(welreVioStatusTip: TextView, welreVioCountDownView: CountDownTimerView) {
        startCountdown(TimeUnit.DAYS.toMillis(1), welreVioStatusTip, welreVioCountDownView)
    }

    private fun startCountdown(
        downTime: Long,
        welreVioStatusTip: TextView,
        welreVioCountDownView: CountDownTimerView,
    ) {
        var msg = "24h倒计时"
        welreVioCountDownView.startCountDownWithCallback(downTime, object : CountDownTimerView.Callback2 {
            override fun onFinished() {
                msg = "已截止未开奖"
                welreVioStatusTip.setText(Core.context().getString(ResourceIds.biz_ended))
                ViewUtils.setGone(welreVioCountDownView)
                ViewUtils.show(welreVioStatusTip)
            }
        })
        // Starting the countdown hides the tip, so only the timer shows until onFinished restores
        // it.
        ViewUtils.setGone(welreVioStatusTip)
        ViewUtils.show(welreVioCountDownView)
    }

    fun showPrizes(welreVioInfo: WelreVioInfo, titleView: TextView, countView: TextView) {
        val sb = StringBuilder()
        val prizeList = welreVioInfo.prizeList
        // With two or more prizes, all go into the title as name, x and count, each followed by
        // two spaces, and the count view hides; e.g. A with 1 and B with 2 give "Ax1  Bx2  ".
        if (prizeList?.size.intOrZero() > 1) {
            countView.setVisible(false)
            prizeList?.let {
                for (prize in it) {
                    sb.append(prize.prizeName).append("x").append(prize.count).append("  ")
                }
            }
            titleView.text = sb.toString()
        } else {
            // Otherwise the first prize's name fills the title and its count fills the count view,
            // which is hidden when the list is null or empty.
            countView.setVisible(!prizeList.isNullOrEmpty())
            titleView.text = prizeList?.firstOrNull()?.prizeName
            countView.text = "x" + prizeList?.firstOrNull()?.count
        }
    }
}
