/*
 * Keeps the sorted chat list that the UI observes. The listener from getChatListListener receives
 * loaded, updated and deleted chats and writes them into a map keyed by chat id, held in
 * chatMapData. An observer on that map sorts its values with sticky-top chats first, asks for
 * basic info on chats that lack display data, and posts the result to chatListTotalData, which
 * getChatList exposes read-only. loadedChatIds is shared by updateChatStatus and fetchChatMessages
 * so that a chat is not asked for twice while its info is still missing.
 */
package com.netease.newsreader.chat.list

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.util.ChatUtils2
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean
import com.netease.newsreader.chat_api.bean.biz.InstantChatType

class ChatListVM : BaseViewModel() {

    /**
     * Assigned in init after the map observer is attached; callers reach it only through
     * getChatListListener.
     */
    private var chatListListener: IM.ChatDataListener

    private val chatListTotalData = MutableLiveData<List<ChatListItemBean>?>()
    /**
     * Starts as an empty map, so updates and deletes have an instance to change in place and post
     * again.
     */
    private val chatMapData = MutableLiveData(HashMap<String, ChatListItemBean>())

    private val chatList: LiveData<List<ChatListItemBean>?> = chatListTotalData
    var chatTypes: Array<InstantChatType> = arrayOf(
        InstantChatType.GROUP,
        InstantChatType.PRIVATE,
        InstantChatType.SYSTEM
    )
    /**
     * Ids whose basic info has been requested; an id stays here until a later pass finds its info
     * complete.
     */
    private val loadedChatIds = HashSet<String>()

    init {
        // Runs on every post to chatMapData, so each change to the map re-sorts the list and
        // re-checks every chat's status.
        chatMapData.observeForever { stringChatListItemBeanHashMap ->
            if (stringChatListItemBeanHashMap == null) {
                return@observeForever
            }
            // Sticky chats get key 0 and the rest get 1, so any sticky chat comes before any
            // non-sticky one; ties fall back to the bean's own compareTo.
            val currentList = stringChatListItemBeanHashMap.values.sortedWith(
                compareBy<ChatListItemBean>(
                    { chatListItemBean -> if (chatListItemBean.chatConfig?.isStickyTop == true) 0 else 1 },
                    { chatListItemBean -> chatListItemBean }))
            currentList.forEach { chatListItemBean -> updateChatStatus(chatListItemBean) }

            NTLog.i("================>","_chatListTotalData.observeForever: currentList.size: " + currentList.size)

            chatListTotalData.postValue(currentList)
        }

        chatListListener = object : IM.ChatDataListener {

            // A null chatSketch fails this check just as an empty one does, so such chats never
            // enter the map.
            private fun isValidChat(itemBean: ChatListItemBean?): Boolean {
                return itemBean != null
                    && itemBean.chatType in chatTypes
                    && itemBean.chatSketch?.isEmpty == false
            }

            // Builds a new map that replaces the old one; hidden chats are dropped, and for a
            // duplicate chatId the last one wins.
            override fun onChatListLoaded(chats: List<ChatListItemBean>?) {
                val map = HashMap<String, ChatListItemBean>()
                if (chats != null) {
                    chats.filter { item -> isValidChat(item) }.forEach {
                        if (it.chatConfig?.isHide == true) {
                            return@forEach
                        }
                        map[it.chatId] = it
                    }
                }

                val value = chatMapData.value
                // For example, if the map holds 3 chats and a load yields no valid ones, the 3
                // stay shown.
                if (value != null && value.isNotEmpty() && map.isEmpty()) {
                    // 已有数据时忽略空列表
                    return
                }
                chatMapData.postValue(map)
            }

            override fun onChatDeleted(chatId: String?) {
                if (chatId.isNullOrEmpty()) {
                    return
                }
                // Posts only when the id is present, so unknown ids cause no redundant re-sort.
                if (chatMapData.value?.containsKey(chatId) == true) {
                    chatMapData.postValue(chatMapData.value?.apply {
                        remove(chatId)
                    })
                }
            }

            override fun onChatUpdated(item: ChatListItemBean?) {
                NTLog.i("================>","ChatListVm.listLoadListener.onChatList:" + item)
                if (!isValidChat(item)) {
                    return
                }
                val itemBean = item!!
                // A null config or isHide false adds or replaces the entry, and isHide true
                // removes it; if the map value is null, null is posted and the observer ignores
                // it.
                if (itemBean.chatConfig == null
                    || itemBean.chatConfig?.isHide == false) {
                    // 更新聊天item
                    chatMapData.postValue(chatMapData.value?.apply {
                        this[itemBean.chatId] = itemBean
                    })
                } else if (itemBean.chatConfig?.isHide == true) {
                    // 删除聊天item
                    chatMapData.postValue(
                        chatMapData.value?.apply {
                            remove(itemBean.chatId)
                        }
                    )
                }
            }
        }

    }

    /**
     * 更新聊天数据回来的状态信息
     */
    private fun updateChatStatus(item: ChatListItemBean) {
        // Requests are made only for chats in a normal state; chats needing no fetch are dropped
        // from loadedChatIds so that a later gap triggers a new request.
        val isValid = MessageUtils.isNormalChatState(item)

        // 头像和名称都为空时需要拉取
        var shouldFetch = TextUtils.isEmpty(item.chatInfo?.chatAvatar)
                && TextUtils.isEmpty(item.chatInfo?.chatName)

        // 群聊中非系统发送者缺少用户名时也需要拉取
        if (InstantChatType.GROUP == item.chatType) {
            // The sender counts only when it is non-empty and not "system" in any letter case,
            // e.g. "System" is skipped, and only when userName is empty.
            shouldFetch = (!("system".equals(
                item.chatSketch?.sender,
                true
            )) && !TextUtils.isEmpty(item.chatSketch?.sender)
                    && TextUtils.isEmpty(item.chatSketch?.userName)) || shouldFetch
        }

        if (shouldFetch) {
            if (isValid && !loadedChatIds.contains(item.chatId)) {
                fetchChatMessages(item.chatId, item.chatType)
            }
        } else {
            loadedChatIds.remove(item.chatId)
        }
    }

    private fun fetchChatMessages(chatId: String, chatType: InstantChatType) {
        // Marked before the request goes out, so observer passes before the reply do not request
        // it again.
        loadedChatIds.add(chatId)
        when (chatType) {
            InstantChatType.GROUP -> {
                ChatUtils2.requestGroupChatBasicInfo(chatId, null)
            }

            InstantChatType.PRIVATE,
            InstantChatType.SYSTEM -> {
                ChatUtils2.requestPrivateChatBasicInfo(chatId, null, null)
            }

            else -> {}
        }
    }

    fun getChatList(): LiveData<List<ChatListItemBean>?> {
        return chatList
    }

    fun getChatListListener(): IM.ChatDataListener {
        return chatListListener
    }

    fun containsPrivateType(): Boolean {
        return chatTypes.contains(InstantChatType.PRIVATE)
    }

}
