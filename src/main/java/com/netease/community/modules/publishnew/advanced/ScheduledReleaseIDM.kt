/*
 * Shows and edits the scheduled-publish time as a switch item in the publish settings. The chosen
 * time lives in MemoryCache2 under KEY_PUBLISH_SCHEDULED_RELEASE, and createData turns the switch
 * on only when that value is positive. Turning the switch on opens a bounded time picker, and the
 * switch only commits once a time is confirmed. Confirming stores the time, rebuilds the item, and
 * broadcasts the change; turning the switch off clears the time and broadcasts 0. Each broadcast
 * also checks whether any reward or prize end time must move earlier, and shows a dialog if it
 * does.
 */
package com.netease.community.modules.publishnew.advanced

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.cm.core.Core
import com.netease.community.modules.common.view.timepicker.RangeTimeSelectorFragment
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import app.storage.MemoryCache2
import app.res.ResourceIds as StringRes
import app.text2.TimeUtils
import java.util.Calendar
import kotlin.math.min

class ScheduledReleaseIDM(
        fragment: Fragment?,
        operator: SettingItemUpdater?) :
        BaseSwitchSettingItemDM(fragment, operator) {

    /**
     * Epoch milliseconds. Zero or less means no time is chosen, and createData reloads it from the
     * cache rather than trusting this copy.
     */
    private var mScheduledTime = 0L// 定时发布时间
    private var mSwitchOn = false// 开关状态

    /**
     * Both texts are null while the switch is off, which clears the title and subtitle when the
     * item is rebuilt.
     */
    private fun getLeftText(): String? = if (mSwitchOn) "选择发布时间" else null

    private fun getRightText(): String? =
            // 按"12月17日 周一 15:12"的格式
            if (mSwitchOn) TimeUtils.formatTime(mScheduledTime, "M月d日 E HH:mm")
            else null

    override fun getId(): String {
        return "PublishAdvancedScheduledRelease"
    }

    /**
     * Handles the case where the status flag is 1 but no positive time was ever saved, so the
     * half-finished state does not survive into the next screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 若设置一半直接退屏，则关闭定时发布
        if (MemoryCache2.getInt("KEY_PUBLISH_SCHEDULED_RELEASE_STATUS") == 1 &&
                MemoryCache2.getLong("KEY_PUBLISH_SCHEDULED_RELEASE") <= 0) {
            MemoryCache2.remove("KEY_PUBLISH_SCHEDULED_RELEASE_STATUS")
        }
    }

    /**
     * Uses the same condition as onDestroy, so a status set before init makes the picker open at
     * once.
     */
    override fun onInit() {
        super.onInit()
        // 已开启定时发布但尚未选择时间时，直接打开时间选择器
        if (MemoryCache2.getInt("KEY_PUBLISH_SCHEDULED_RELEASE_STATUS") == 1 &&
                MemoryCache2.getLong("KEY_PUBLISH_SCHEDULED_RELEASE") <= 0) {
            openTimeSelector()
        }
    }

    override fun createData(): SwitchSettingItemConfig {
        mScheduledTime = MemoryCache2.getLong("KEY_PUBLISH_SCHEDULED_RELEASE")
        mSwitchOn = mScheduledTime > 0
        return newItem().setSummary("定时发布")
                .setChecked(mSwitchOn)
                .setEnabled(false)
                .setTitle6(getLeftText())
                .setSubtitle3(getRightText())
                .setClickListener { view, item ->
                    openTimeSelector()
                }
                .setDividerStyle(DividerStyle.NORMAL).build() as SwitchSettingItemConfig
    }

    /**
     * afterSelect runs only when a time is confirmed. If the window has already expired, or the
     * picker is dismissed, it never runs.
     */
    private fun openTimeSelector(afterSelect: () -> Unit = {}) {
        val endTime = getEndScheduledTime()
        // The end time can be in the past when the reward or prize time is less than a day away.
        if (endTime < System.currentTimeMillis()) {
            ToastUtils.showToastFromRes(Core.context(), StringRes.biz_schedule_release_time_expired_err)
            return
        }
        // Using the smaller value keeps an already saved time that is now in the past inside the
        // picker's range.
        val startTime =
                if (mScheduledTime > 0) min(System.currentTimeMillis(), mScheduledTime)
                else System.currentTimeMillis()
        val currentTime =
                if (mScheduledTime <= 0) getDefaultScheduledTime()
                else mScheduledTime
        // Requires the host activity to be a FragmentActivity; any other host throws
        // ClassCastException.
        val fragmentActivity = (activity as FragmentActivity)
        RangeTimeSelectorFragment.show(
                fragmentActivity, startTime, endTime, currentTime, ScheduledTimeSelectCallback(afterSelect, this))
    }

    /**
     * Holds the item itself, so confirming a time can update the item's private state and rebuild
     * its config.
     */
    internal class ScheduledTimeSelectCallback(
            private val afterSelect: () -> Unit,
            private val idm: ScheduledReleaseIDM
    ) : com.netease.community.modules.common.view.timepicker.TimeSelectCallback {

        /**
         * 确认时间
         */
        override fun onTimeSelected(selectedTime: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int) {
            // When the picker was opened by switching on, this commits the base switch change
            // before the new state is stored.
            afterSelect.invoke()
            idm.mSwitchOn = true
            idm.mScheduledTime = selectedTime
            // The cache is written before the broadcast, so listeners that read the cache see the
            // new time.
            MemoryCache2.put("KEY_PUBLISH_SCHEDULED_RELEASE", selectedTime)
            // Building from the current data keeps every other field and changes only the checked
            // state and the two texts.
            idm.updateItem(with(idm) {
                SwitchSettingItemConfig.toBuilder(data)
                        .setChecked(mSwitchOn)
                        .setTitle6(getLeftText())
                        .setSubtitle3(getRightText())
                        .build()
            })
            idm.notifyScheduledTimeChanged(selectedTime)
        }
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        // Switching off takes effect at once. Switching on is deferred to the picker callback, so
        // a cancelled pick leaves the base switch state unchanged.
        if (!isSwitchOn) {
            super.onSwitchChange(view, id, isSwitchOn)
            // 关闭定时发布
            this.mSwitchOn = false
            this.mScheduledTime = 0
            MemoryCache2.remove("KEY_PUBLISH_SCHEDULED_RELEASE")
            updateItem(
                    SwitchSettingItemConfig.toBuilder(data).setChecked(mSwitchOn)
                            .setTitle6(getLeftText())
                            .setSubtitle3(getRightText())
                            .build()
            )
            // 通知定时发布时间已清除
            notifyScheduledTimeChanged(0)
        } else {
            openTimeSelector { super.onSwitchChange(view, id, isSwitchOn) }
        }
    }

    /**
     * 发送定时发布时间改变的事件
     */
    private fun notifyScheduledTimeChanged(scheduledTime: Long) {
        Support.getInstance().getCacheProvider().notifyChangeDetailed(
                "key_publish_scheduled_time_changed", 0, 0, scheduledTime)
        // Calls the Long overload, which may move the reward or prize end time to fit the new
        // schedule.
        onSwitchChange(scheduledTime)
    }

    /**
     * 悬赏或奖品的结束时间晚于定时发布时间（关闭时为当前时间）7天后的24:00时，
     * 通知将其调整到该时间之前，并弹窗提示
     */
    @Suppress("SameParameterValue")
    private fun onSwitchChange(scheduledTime: Long) {
        val rewardTime = MemoryCache2.getLong("KEY_PUBLISH_REWARD_TIME")
        val prizeTime = MemoryCache2.getLong("KEY_PUBLISH_PRIZE_TIME")

        // Day 7 at hour 24 rolls over to 00:00 of the following day, because Calendar is lenient.
        // For example, 12-17 15:12 becomes 12-24 15:12, then 12-25 00:00. A scheduledTime of 0
        // counts from the current time instead.
        val savedTime =
                if (rewardTime > 0 || prizeTime > 0) {
                    if (scheduledTime > 0) {
                        // 7天后的24点
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = scheduledTime
                        calendar.add(Calendar.DAY_OF_MONTH, 7)
                        calendar[Calendar.HOUR_OF_DAY] = 24
                        calendar[Calendar.MINUTE] = 0
                        calendar[Calendar.SECOND] = 0
                        calendar[Calendar.MILLISECOND] = 0
                        calendar.timeInMillis
                    } else {
                        // 7天后的24点
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.DAY_OF_MONTH, 7)
                        calendar[Calendar.HOUR_OF_DAY] = 24
                        calendar[Calendar.MINUTE] = 0
                        calendar[Calendar.SECOND] = 0
                        calendar[Calendar.MILLISECOND] = 0
                        calendar.timeInMillis
                    }
                } else 0L
        // Only reached as 0 when neither a reward nor a prize time is set, so there is nothing to
        // adjust.
        if (savedTime <= 0) return
        if (rewardTime > savedTime || prizeTime > savedTime) {
            // 通知修改悬赏或奖品的结束时间
            val type = if (rewardTime > 0) 1 else 2
            Support.getInstance().getCacheProvider().notifyChangeDetailed(
                    "key_publish_modify_reward_time", type, 0, savedTime - 1)
            // 显示提示
            val titleTextId = if (type == 1) {
                if (scheduledTime > 0) StringRes.biz_schedule_release_change_reward_title
                else StringRes.biz_schedule_release_close_reward_title
            } else {
                if (scheduledTime > 0) StringRes.biz_schedule_release_change_prize_title
                else StringRes.biz_schedule_release_close_prize_title
            }
            val subtitleTextId =
                    if (type == 1) StringRes.biz_schedule_release_change_reward_time
                    else StringRes.biz_schedule_release_change_prize_time
            StandardCornerDialog.newBuilder().apply {
                setTitle(Core.context().getString(titleTextId))
                setSubtitle(String.format(
                        Core.context().getString(subtitleTextId),
                        TimeUtils.formatTime(savedTime, "yyyy-MM-dd HH:mm")))
                setPositiveText("我知道了")
                // The dialog is not cancelable, so it only closes through its positive button.
                setCancelable(false)
            }.show(activity)
        }
    }

    /**
     * 定时发布的最后时间：有悬赏时间则取其前1天，否则有奖品时间则取其前1天；都没有则取14天后的23:59:59.999
     */
    private fun getEndScheduledTime(): Long {
        val rewardTime = MemoryCache2.getLong("KEY_PUBLISH_REWARD_TIME")
        val prizeTime = MemoryCache2.getLong("KEY_PUBLISH_PRIZE_TIME")
        // When both times are set, the reward time wins. 24 * 60 * 60 * 1000 = 86,400,000 ms,
        // which is one day.
        return if (rewardTime > 0 || prizeTime > 0) {
            if (rewardTime > 0) {
                rewardTime - 24 * 60 * 60 * 1000L
            } else {
                prizeTime - 24 * 60 * 60 * 1000L
            }
        } else {
            // 14天后的23点59分
            val calendar = Calendar.getInstance()
            // For example, at 12-17 10:00 this moves to 12-31 and is then set to 23:59:59.999. DST
            // shifts are ignored because a fixed number of milliseconds is added.
            calendar.timeInMillis = System.currentTimeMillis() + 14 * 24 * 60 * 60 * 1000L
            calendar[Calendar.HOUR_OF_DAY] = 23
            calendar[Calendar.MINUTE] = 59
            calendar[Calendar.SECOND] = 59
            calendar[Calendar.MILLISECOND] = 999
            calendar.timeInMillis
        }
    }

    // 定时发布的默认时间：至少1小时后的整点
    private fun getDefaultScheduledTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        // 1小时后
        calendar.add(Calendar.HOUR_OF_DAY, 1)
        // 若不是整点，则再进一个小时
        if (calendar[Calendar.MINUTE] > 0 || calendar[Calendar.SECOND] > 0 ||
                calendar[Calendar.MILLISECOND] > 0) {
            calendar.add(Calendar.HOUR_OF_DAY, 1)
        }
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }
}
