/*
 * Reads a conversation's stored read time off the main thread, then refreshes the fragment's
 * message list on Main. run must be called from a coroutine. The read time is stored on the
 * fragment before the switch to Main.
 */
package com.netease.newsreader.chat.session.group.chatNim

import com.netease.newsreader.chat.nim.NimConversationServiceController
import com.netease.newsreader.chat.util.emptyToNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ObserveViewStatesLoad(
    private val conversationArg: String?,
    private val fragment: NimGroupChatMsgFragment
) {
    suspend fun run() {
        // Returns early if the argument is null or emptyToNull yields null, leaving lastReadTime
        // unchanged and skipping the refresh.
        val conversation = (conversationArg ?: return).emptyToNull() ?: return//会话id
        // Assigned before withContext, so the value is already set when the refresh runs.
        fragment.lastReadTime = NimConversationServiceController.getConversationReadTimeSync(conversation)

        withContext(Dispatchers.Main) {
            ObserveViewStatesRefresh(fragment, conversation).run()
        }
    }
}
