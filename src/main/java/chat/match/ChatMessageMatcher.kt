/*
 * Checks whether an incoming instant message matches the stored target. It compares by msgId when
 * the target is a positive Int, and by clientMsgId when the target is a non-empty String.
 */
package chat.match

import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

class ChatMessageMatcher {
    private var chatId: String? = null
    var transform: (InstantMessageBean) -> InstantMessageBean = { it }
        private set
    private var target: Any? = null

    fun matches(bean: InstantMessageBean?, verifyChatId: Boolean): Boolean {
        // With no chatId stored, nothing matches.
        if (bean == null || chatId == null) {
            return false
        }
        // The chat id is compared only when verifyChatId is true.
        if (verifyChatId && chatId != bean.chatId) {
            return false
        }
        val t = target
        if (t is Int && t > 0) {
            return target == bean.msgId
        }
        val utcId = target
        if (utcId is String && utcId.isNotEmpty()) {
            return utcId == bean.clientMsgId
        }
        return false
    }
}
