/*
 * Carries a user's voice setting with its status and reason, all nullable.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean

data class VoiceInfo(
    val voiceSetting: String? = null,
    var voiceStatus: Int? = null,
    var voiceReason: String? = null
): IGsonBean
