package com.netease.newsreader.chat.nim

import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean
import com.netease.newsreader.chat_api.bean.biz.IMUserInfoBean
import kotlin.Result
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object ChatMsgListener {
    suspend fun loadChatListItemSync(conversationId: String): ChatListItemBean? {
        val dbManager = NimController.getDatabase()
        if (dbManager == null) {
            NTLog.i("NimDBUtils", "loadChatListItemSync: dbManagerNull=true, conversationId=$conversationId, returnNull")
            return null
        }
        NTLog.d("NimDBUtils", "loadChatListItemSync: enter, conversationId=$conversationId")
        return suspendCoroutine { cont ->
            dbManager.loadChatListItemByConversationId(
                conversationId,
                object : ICallback<ChatListItemBean> {
                    override fun onSuccess(data: ChatListItemBean?) {
                        NTLog.d("NimDBUtils", "loadChatListItemSync: resume(success), conversationId=$conversationId, found=${data != null}, chatId=${data?.chatId}")
                        cont.resume(data)
                    }

                    override fun onFailure(failure: Failure) {
                        NTLog.d("NimDBUtils", "loadChatListItemSync: resume(failure), conversationId=$conversationId, failure=$failure")
                        cont.resume(null)
                    }
                },
            )
        }
    }

    suspend fun loadIMUserInfoSync(groupId: String, passport: String): IMUserInfoBean? {
        val dbManager = NimController.getDatabase() ?: return null
        return suspendCoroutine { cont ->
            dbManager.loadUserInfo(groupId, passport, object : IM.ValueCallback2<IMUserInfoBean> {
                override fun onResult(data: IMUserInfoBean?) {
                    onUserInfoLoaded(data)
                }

                private fun onUserInfoLoaded(bean: IMUserInfoBean?) {
                    cont.resume(bean)
                }
            })
        }
    }

    suspend fun saveChatListItemSync(chatListItemBean: ChatListItemBean): ChatListItemBean {
        val dbManager = NimController.getDatabase()
        if (dbManager == null) {
            NTLog.i("NimDBUtils", "saveChatListItemSync: dbManagerNull=true, chatId=${chatListItemBean.chatId}, conversationId=${chatListItemBean.chatInfo?.conversationId}, returnInput")
            return chatListItemBean
        }
        NTLog.d("NimDBUtils", "saveChatListItemSync: enter, chatId=${chatListItemBean.chatId}, conversationId=${chatListItemBean.chatInfo?.conversationId}")
        return suspendCoroutine { cont ->
            dbManager.saveChatListItem(chatListItemBean, object : ICallback<ChatListItemBean> {
                override fun onSuccess(data: ChatListItemBean?) {
                    NTLog.d("NimDBUtils", "saveChatListItemSync: resume(success), chatId=${chatListItemBean.chatId}, savedNotNull=${data != null}")
                    // Fall back to the input bean when the save returns nothing
                    cont.resumeWith(Result.success(data ?: chatListItemBean))
                }

                override fun onFailure(failure: Failure) {
                    NTLog.d("NimDBUtils", "saveChatListItemSync: resume(failure), chatId=${chatListItemBean.chatId}, failure=$failure")
                    cont.resumeWith(Result.success(chatListItemBean))
                }
            })
        }
    }
}
