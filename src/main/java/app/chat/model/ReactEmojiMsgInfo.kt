/*
 * Records one pending emoji reaction: the target client message id, the emoji name, whether it is
 * an add or a remove, and a mutable playedAni flag that starts as false.
 */
package app.chat.model

import com.netease.newsreader.chat.session.group.chat.ReactEmojiAction

data class ReactEmojiMsgInfo(
    val clientMsgId: String,
    val emojiName: String,
    val reactAction: ReactEmojiAction,
    var playedAni: Boolean = false
)
