/*
 * Data holder for a voice-call token response whose fields all start as null. It carries the
 * IPatchBean and IGsonBean markers and is Serializable.
 */
package com.netease.newsreader.chat.audiochat.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

import java.io.Serializable

class VoiceCallTokenBean : IPatchBean, IGsonBean, Serializable {
    var bot_passport: String? = null
    var dev_mode: Boolean? = null
    var expires_in: Int? = null
    var session_id: String? = null
    var token: String? = null
    var user_passport: String? = null
    var voice: String? = null
    var ws_url: String? = null
}
