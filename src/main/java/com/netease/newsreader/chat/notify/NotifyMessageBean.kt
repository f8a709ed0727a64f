package com.netease.newsreader.chat.notify

import com.google.gson.JsonObject
import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * One message of the socket "notify" topic (NotifyHub). msgType says which payload field is set:
 * 4 msgSubUnreadInfo, 5 quameNiaBean, 6 interactiveGameNotifyBean, 7 clawVoiceStatus,
 * 8 profileUpdateBean (its presence marks a profile update; the new fields are the JSON object in
 * content), 9 clawHomeEntryBean, 10 statusUpdateBean. fromNIM is set from the socket package, not
 * parsed.
 */
data class NotifyMessageBean(
    val msgId: Long? = null,
    val msgType: Int? = null,
    val content: String? = null,
    val msgSubUnreadInfo: MsgSubUnreadInfo? = null,
    val quameNiaBean: QuameNiaBean? = null,
    val interactiveGameNotifyBean: InteractiveGameNotifyBean? = null,
    val clawVoiceStatus: ClawVoiceStatusBean? = null,
    val profileUpdateBean: JsonObject? = null,
    val clawHomeEntryBean: ClawHomeEntryBean? = null,
    val statusUpdateBean: StatusUpdateBean? = null,
) : IGsonBean {
    @Transient
    var fromNIM: Boolean = false
}
