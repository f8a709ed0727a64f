/*
 * Builds home-entry display items from either a notification bean or the account's relation info,
 * returning null whenever nothing should be shown. Both factories reject input without a figure
 * head. The notification path also needs a type and text, and is suppressed when the account's
 * home switch is known to be off. Durations are in milliseconds, with -1 meaning shown
 * indefinitely.
 */
package com.netease.community.biz.claw

import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.RelationClawInfo
import com.netease.newsreader.chat.notify.ClawHomeEntryBean
import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * 首页入口的单个显示条目。
 *
 *  @see DURATION_FOREVER [duration] = - 1 代表长期展示
 */
data class ClawHomeEntryItem (
    val type: Int,

    val encPassport: String? = null,
    val figureId: String? = null,
    var figureHead: String? = null,

    /**
     * 实际展示的文本内容
     */
    val text: String? = null,

    /**
     * 展示时长，单位：毫秒
     */
    val duration: Long = 0L,

    /**
     * 是否需要循环播放
     */
    val needLoop: Boolean = false
): IGsonBean {

    companion object {

        const val DURATION_FOREVER: Long = - 1L
        const val MIN_DURATION: Long = 30000L

        /**
         * 各个Type默认展示时长，单位：毫秒
         */
        private val TYPE_DURATIONS: Map<Int, Long> = mapOf<Int, Long>(
            1 to 60000L,
            2 to 120000L,
            3 to 120000L,
            4 to 120000L,
            5 to 120000L,
            6 to DURATION_FOREVER,
        )

        /**
         * The switch check applies only when relation info exists; missing info does not block the
         * item.
         */
        fun fromBean(bean: ClawHomeEntryBean?): ClawHomeEntryItem? {
            val info = ProfileManager.getData().relationClawInfo
            if (info != null && !info.isHomeSwitchOn()) return null
            if (bean == null) return null
            // Duration takes the bean's seconds times 1000, then the per-type default, then
            // 120000. For example, duration 5 gives 5000, null with type 1 gives 60000, and null
            // with an unlisted type 9 gives 120000.
            val type = bean.type ?: return null
            if (bean.figure?.figureHead.isNullOrEmpty()) return null
            if (bean.text.isNullOrEmpty()) return null
            else return ClawHomeEntryItem(
                type = type,

                encPassport = bean.encPassport,

                figureId = bean.figure?.figureId,

                figureHead = bean.figure?.figureHead,

                text = bean.text,

                duration = bean.duration?.times(1000L) ?: TYPE_DURATIONS[type] ?: 120000

            )
        }

        fun fromRelationClawInfo(bean: RelationClawInfo?): ClawHomeEntryItem? {
            if (bean == null || !bean.isHomeSwitchOn()) return null
            if (bean.figure?.figureHead.isNullOrEmpty()) {
                NTLog.d("ClawHomeEntryManager", "fromRelationClawInfo：figureHead is null，return null")
                return null
            }
            else return ClawHomeEntryItem(
                type = 6,

                encPassport = bean.encPassport,

                figureId = bean.figure?.figureId,

                figureHead = bean.figure?.figureHead,

                text = bean.homeText ?: "主人，你好呀",

                duration = TYPE_DURATIONS[6] ?: 120000,

                needLoop = true

            )
        }

    }

}
