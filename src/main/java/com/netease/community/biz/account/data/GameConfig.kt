/*
 * Gamification settings parsed as a Gson bean; start, end and cancel calls move generateStatus
 * between 1 and 2, and daily use counts set the limit.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * 游戏化相关配置
 *
 */
data class GameConfig(
    var gameSwitch: Int = 2,
    var generateStatus: Int = 1,
    var dayTotalTimes: Int = 0,
    var dayUsedTimes: Int = 0
) : IGsonBean {
    val isEnabled: Boolean
        get() = gameSwitch == 1
    val isGenerating: Boolean
        get() = generateStatus == 2
    val isLimited: Boolean
        get() {
            // With the defaults of 0 and 0, 0 >= 0 holds, so the config reads as limited.
            return dayUsedTimes >= dayTotalTimes
        }

    fun startGenerate() {
        generateStatus = 2
        dayUsedTimes++
    }

    fun endGenerate() {
        generateStatus = 1
    }

    fun cancelGenerate() {
        generateStatus = 1
    }
}
