/*
 * Holds one hive's display and membership data as a Gson bean. Its helpers classify the hive type
 * and turn the stored color string into an Android color int, following the app's dark theme.
 */
package com.netease.community.biz.hive.bean

import android.graphics.Color
import com.netease.newsreader.support.IdInterface.IGsonBean
import theme.ThemeManager

data class HiveInfo(
        var hiveCode: String? = "",
        var name: String? = "",
        var icon: String? = "",
        var simpleIcon: String? = "",
        var type: Int? = 1,
        var introduction: String? = "",
        var memberCount: Long? = 0,
        var contentCount: Long? = 0,
        var backgroundColor: String? = "",
        var backgroundCorner: String? = "",
        var threshold: String? = "",
        // 蜂鸟号状态
        var hiveUserStatus: Int? = 1,
        // 被踢出的状态
        var hiveUserKickStatus: Int? = 0,
        // 升白提示语
        var whiteUserApplyPrompt: String? = "",
        // 升白期限
        var whiteUserApplyLimitDays: Int? = 0,
        // 入驻提示语
        var joinHiveApplyPrompt: String? = "",
        // 入驻限期
        var joinHiveApplyLimitDays: Int? = 0,
        // 发帖魔板信息
        var pubGuide: String? = "",
        var labelInfo: ActInfo? = null,
        var actInfo: ActInfo? = null
) : IGsonBean {

    /**
     * Only a type of 2 counts as school; null or any other value gives false.
     */
    fun isSchoolType() = type != null && type == 2

    /**
     * Any exception, such as a malformed or empty color, is caught by runCatching and yields 0.
     */
    fun parsedBackgroundColor(): Int {
        return runCatching {
            // This changes the field itself, so "ff0000" becomes "#ff0000" and later calls skip
            // this step; an empty string becomes "#", which fails to parse.
            if (backgroundColor != null && !backgroundColor!!.startsWith("#")) {
                backgroundColor = "#$backgroundColor"
            }
            // Dark mode ignores the stored color, but the prefix step above has already run.
            if (ThemeManager.getInstance().isDarkMode()) {
                // 默认夜间模式下的背景色
                Color.parseColor("#ff141415")
            } else {
                // A null color falls back to "", which parseColor rejects, so the result is 0.
                Color.parseColor(backgroundColor ?: "")
            }
        }.getOrDefault(0)
    }
}
