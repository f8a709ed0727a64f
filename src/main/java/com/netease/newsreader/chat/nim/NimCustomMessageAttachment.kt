package com.netease.newsreader.chat.nim

import com.netease.nimlib.sdk.v2.message.V2NIMMessageAttachment

/**
 * A custom message's attachment: the message's JSON text, sent as the attachment's raw body.
 */
class NimCustomMessageAttachment(private val data: String?) : V2NIMMessageAttachment {

    override fun getRaw(): String = data ?: ""
}
