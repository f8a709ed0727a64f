/*
 * Holds claw profile data, with two checks that read its type and voice status codes.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean

data class ClawInfo(
        var type: Int? = null,
        var score: Int? = null,//打分
        var linkUrl: String? = null,//链接地址
        var voiceInfo: VoiceInfo? = null,
        var masterUserId: String? = null,
        var figure: ClawFigure? = null,
        var chatIntroduction: String? = null,
        var shareIntroduction: String? = null,
        var chatOpening: String? = null,
        var chatStyles: List<ChatStyle>? = null,
        var personality: String? = null
) : IGsonBean {

        /**
         * Only type 1 counts, so a null type gives false.
         */
        fun isClaw() = type == 1

        /**
         * A missing voiceInfo makes the safe call null, which is not 1, so the check gives false.
         */
        fun isVoiceEnable() = voiceInfo?.voiceStatus == 1//1：可用
}
