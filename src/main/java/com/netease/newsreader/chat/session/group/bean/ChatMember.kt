/*
 * Wraps a group member's user info, role and mute record, and exposes the search-facing fields
 * from that user info. It also builds display text for the member. The mute subtitle is produced
 * only while the mute expiry lies in the future. It joins a rounded-down duration label with an
 * unmute time that is formatted relative to today's date in the system time zone.
 */
package com.netease.newsreader.chat.session.group.bean

import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.util.emptyToNull
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class ChatMember(
    var userInfo: BaseChatUserInfo? = null,
    var permissionType: Int? = ChatMemberPermissionType.MEMBER.value,
    var muteInfo: MuteInfo? = null,
    var updateTime: Long = 0,
    var itemType: Int = 0,
    var isChecked: Boolean? = false,
) : ISearchData {

    override fun getHead(): String? = userInfo?.head

    override fun getNick(): String? = userInfo?.nick

    override fun getKeyWord(): String? = userInfo?.nick

    override fun getEncPassport(): String? = userInfo?.encPassport

    override fun isInGroup(): Boolean = false

    override fun getBackgroundHead(): String? = userInfo?.head

    override fun getCursorStr(): String? = ""

    override fun getExtra(): String = ""

    override fun getTip(): String? = ""

    override fun setCheckState(checked: Boolean) {

    }

    /**
     * Picks the first usable name in this order: remark, then in-group nick, then nick. A value
     * that emptyToNull turns to null falls through to the next one, and a missing nick yields an
     * empty string.
     */
    val uiName: String get() {
        return userInfo?.nickRemark?.emptyToNull()
            ?: userInfo?.nickInGroup?.emptyToNull()
            ?: userInfo?.nick.orEmpty()
    }

    val isMute: Boolean get() {
        // A missing mute record or expiry counts as 0, so the member reads as not muted; otherwise
        // the expiry is compared with the device clock in epoch milliseconds.
        return (muteInfo?.expireTime ?: 0L) > System.currentTimeMillis()
    }

    private fun formatMuteTime(muteEndTimestamp: Long): String {
        // Both dates use the system default zone, so "today" and "this year" follow the device
        // calendar.
        val now = Instant.now().atZone(ZoneId.systemDefault()).toLocalDate()
        val muteEndDate = Instant.ofEpochMilli(muteEndTimestamp).atZone(ZoneId.systemDefault()).toLocalDate()

        // 定义时间格式
        val timeFormatter = DateTimeFormatter.ofPattern("HH点mm分")
        val monthDayFormatter = DateTimeFormatter.ofPattern("M月d日")
        val fullDateFormatter = DateTimeFormatter.ofPattern("yyyy年M月d日")

        // An expiry later today gives the clock time, such as "14点05分". An expiry on another day
        // of the same year gives the month and day, and any other year gives the full date.
        return when {
            // 如果是今天
            muteEndDate == now -> Instant.ofEpochMilli(muteEndTimestamp)
                .atZone(ZoneId.systemDefault())
                .format(timeFormatter)

            // 如果是今年
            muteEndDate.year == now.year -> muteEndDate.format(monthDayFormatter)

            // 其他情况
            else -> muteEndDate.format(fullDateFormatter)
        }
    }

    private fun muteDurationText(startMillis: Long, endMillis: Long): String {
        // The toLong calls truncate, so 90 minutes shows "1小时" and 59 seconds shows "0分钟".
        val duration = (endMillis - startMillis).toDuration(DurationUnit.MILLISECONDS)
        return when {
            duration < 60.toDuration(DurationUnit.MINUTES) -> "${
                duration.toLong(
                    DurationUnit.MINUTES
                )
            }分钟"
            duration < 24.toDuration(DurationUnit.HOURS) -> "${
                duration.toLong(
                    DurationUnit.HOURS
                )
            }小时"
            // Exactly 30 days still shows "30天"; anything longer shows the fixed over-30-days
            // text.
            duration <= 30.toDuration(DurationUnit.DAYS) -> "${
                duration.toLong(
                    DurationUnit.DAYS
                )
            }天"
            else -> "超过30天"
        }
    }

    /**
     * Returns an empty string unless isMute holds, so the two helpers only run for an active mute.
     */
    fun uiMuteSubTitle(): String {
        // 检查禁言状态并获取相关信息
        if (!isMute) {
            return ""
        }
        val start = muteInfo?.startTime ?: 0L
        val end = muteInfo?.expireTime ?: 0L
        val muteDuration = muteDurationText(start, end)
        val unmuteTime = muteInfo?.expireTime ?: 0L
        // For example, a 2-hour mute that ends at 16:30 today gives "禁言2小时，16点30分解禁".
        return "禁言${muteDuration}，${formatMuteTime(unmuteTime)}解禁"
    }
}
