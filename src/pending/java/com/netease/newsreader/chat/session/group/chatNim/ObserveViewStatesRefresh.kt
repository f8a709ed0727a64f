/*
 * Re-feeds each adapter item's message through onInstantMessage, then redraws the list once. If
 * messageAdapter is null, it only logs.
 */
package com.netease.newsreader.chat.session.group.chatNim

import com.netease.cm.core.log.NTLog

internal class ObserveViewStatesRefresh(private val fragment: NimGroupChatMsgFragment, private val conversationId: String?) : Runnable {
    override fun run() {
        NTLog.i("NimGroupChatMsgFragment", "lastReadMsgTime:${fragment.enterTime} conversionId:$conversationId")
        fragment.messageAdapter?.run {
            // A null items list skips the loop but still notifies. A null item passes a null
            // message to onInstantMessage.
            items?.forEach {
                fragment.onInstantMessage(it?.message)
            }
            // Notifies a single time after all items are processed, not once per item.
            notifyDataSetChanged()//刷新界面
        }


    }

}
