/*
 * Pairs a nullable voice status code with its reason text; neither field has a default.
 */
package com.netease.newsreader.chat.notify

import com.netease.newsreader.support.IdInterface.IGsonBean

data class ClawVoiceStatusBean(
    val voiceStatus: Int?,
    val voiceReason: String?,
) : IGsonBean
