/*
 * Keeps an in-memory map of chat list entries, keyed by chat ID and fed by the IM chat-list
 * listener, and derives from it the sorted main list and the separate stranger list that the UI
 * observes. Listener callbacks edit latestChatMap and post it through postChatMap. The chatMapData
 * observer then rebuilds both lists in updateChatLists, folding strangers into one synthetic entry
 * when the profile's fold switch is on. While sorting, each entry lacking a name or avatar
 * triggers one basic-info request, tracked in notifiedChatIds until the info shows up. Logging out
 * clears the map, and registerChatListListener must be called to start the feed.
 */
package com.netease.newsreader.chat.list

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.netease.cm.core.log.NTLog
import app.R
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.newsreader.chat.util.ChatUtils2
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean
import com.netease.newsreader.chat_api.bean.biz.ChatState
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

object ConversationManager {

    /**
     * Holds only the stranger entries while folding is on, and an empty list otherwise; it is
     * posted in the same pass as the main list.
     */
    private val strangerListData: MutableLiveData<List<ChatListItemBean>> = MutableLiveData()

    val strangerListLiveData: LiveData<List<ChatListItemBean>> = strangerListData

    private val chatListData: MutableLiveData<List<ChatListItemBean>> = MutableLiveData()
    /**
     * Starts with an empty map, so the observer registered in init delivers it at once and both
     * lists begin as empty.
     */
    private val chatMapData: MutableLiveData<HashMap<String, ChatListItemBean>> = MutableLiveData(hashMapOf())

    /**
     * The map most recently handed to chatMapData, including one whose post is still pending.
     */
    @Volatile
    private var latestChatMap: HashMap<String, ChatListItemBean> = chatMapData.value ?: hashMapOf()

    /**
     * Setting latestChatMap before posting lets the next callback build on this map even though
     * chatMapData.value only changes once the main thread runs the post.
     */
    private fun postChatMap(map: HashMap<String, ChatListItemBean>) {
        latestChatMap = map
        chatMapData.postValue(map)
    }
    val chatListLiveData: LiveData<List<ChatListItemBean>> = chatListData

    /**
     * Only chat types in this array pass isValidChatItem, so changing it affects later callbacks
     * but not entries already in the map.
     */
    var chatTypes: Array<InstantChatType> = arrayOf(InstantChatType.GROUP, InstantChatType.PRIVATE, InstantChatType.SYSTEM)

    /**
     * 记录已触发补拉的无名会话ID，避免重复触发
     */
    private val notifiedChatIds = hashSetOf<String>()

    /**
     * distinctUntilChanged keeps unrelated profile updates from rebuilding the lists; only a
     * change of the fold switch value gets through.
     */
    private val strangerFoldSwitchData = ProfileManager.getLiveData().map { profile: ProfileData ->
            profile.strangerFoldSwitch
        }.distinctUntilChanged()

    init {
        // observeForever must run on the main thread, so the first access to this object has to
        // happen there; these observers are never removed.
        chatMapData.observeForever(this::onChatMapChanged)

        strangerFoldSwitchData.observeForever(this::onStrangerFoldSwitchChanged)

        AccountManager.loginStateLiveData.observeForever(this::onAccountStateChanged)
    }

    private fun onChatMapChanged(chatMap: HashMap<String, ChatListItemBean>?) {
        if (chatMap != null) {
            updateChatLists(chatMap)
        }
    }

    /**
     * The argument goes unused, because updateChatLists reads the switch again from
     * ProfileManager.getProfile().
     */
    private fun onStrangerFoldSwitchChanged(switch: Int?) {
        val chatMap = chatMapData.value
        if (chatMap != null) {
            updateChatLists(chatMap)
        }
    }

    private fun onAccountStateChanged(loggedIn: Boolean) {
        if (!loggedIn) {
            clearChatMap()
        }
    }

    /**
     * Decides whether an entry lacks header info and, if so, requests its basic info once per chat
     * ID until the info arrives.
     */
    private fun updateChatNotification(chatListItemBean: ChatListItemBean) {
        if (chatListItemBean.isCollapseChat) {
            return
        }
        val shouldNotify = MessageUtils.isNormalChatState(chatListItemBean)
        var noHeaderInfo = TextUtils.isEmpty(chatListItemBean.chatInfo?.chatAvatar) && TextUtils.isEmpty(chatListItemBean.chatInfo?.chatName)
        if (chatListItemBean.chatType == InstantChatType.GROUP) {
            // For group chats whose last sender is not "system" (case ignored), a sender ID
            // without a user name also counts as missing header info.
            if (!"system".equals(chatListItemBean.chatSketch?.sender, true)) {
                val hasSender = !TextUtils.isEmpty(chatListItemBean.chatSketch?.sender)
                val hasSenderName = !TextUtils.isEmpty(chatListItemBean.chatSketch?.userName)
                if (hasSender && !hasSenderName) {
                    noHeaderInfo = true
                }
            }
        }
        if (noHeaderInfo) {
            // Entries that are not in a normal chat state are never fetched, even when they lack
            // header info.
            if (shouldNotify && !notifiedChatIds.contains(chatListItemBean.chatId)) {
                fetchChatHistory(chatListItemBean.chatId, chatListItemBean.chatType)
            }
        } else {
            // Once header info is present, the ID is forgotten so that losing the info later can
            // trigger a new request.
            notifiedChatIds.remove(chatListItemBean.chatId)
        }
    }

    private fun buildCollapsedStrangerChat(strangerChats: List<ChatListItemBean>): ChatListItemBean {
        // Null unread counts count as zero; for example, counts 2, null and 3 give 5.
        val totalUnreadCount = strangerChats.fold(0) { acc, it -> acc + (it.unreadCount ?: 0) }
        // Keeps whichever entry compares smallest under the bean's natural ordering, with ties
        // keeping the earlier one, so the summary shows the entry that ordering places first.
        val latestChat = strangerChats.reduce { acc, chatListItemBean -> if (acc > chatListItemBean) chatListItemBean else acc }
        return ChatListItemBean.collapseChatBuilder()
            .chatState(ChatState.NORMAL)
            .chatInfo(
                ChatListItemBean.ChatInfo.Builder()
                    .avatarRes(R.drawable.biz_chat_stranger_avatar)
                    .chatName("陌生人消息")
            )
            .chatConfig(
                ChatListItemBean.ChatConfig.Builder()
                    .muteOrImportant(latestChat.isMuteOrImportant)
                    .shield(latestChat.chatConfig?.isShield == true)
            )
            .chatSketch(
                ChatListItemBean.ChatSketch.Builder()
                    .ts(latestChat.chatSketch?.ts ?: 0L)
                    .content(latestChat.chatSketch?.content)
                    .userName(latestChat.chatInfo?.chatName ?: "")
            )
            .lastInstantMessageBean(latestChat.getLastInstantMessageBean())
            .unreadCount(totalUnreadCount)
            .build()
    }

    private fun updateChatLists(chatMap: Map<String, ChatListItemBean>) {
        val foldSwitch = ProfileManager.getProfile().strangerFoldSwitch == ProfileData.SWITCH_ON
        // With folding on, entries whose chatInfo marks them as strangers move to collapsedList;
        // with folding off, every entry stays in the normal list.
        val (collapsedList, normalList) = if (foldSwitch) {
            chatMap.values.partition { it.chatInfo?.isStranger == true }
        } else {
            emptyList<ChatListItemBean>() to chatMap.values.toList()
        }
        var normalChatList = normalList.toMutableList()
        if (foldSwitch && collapsedList.isNotEmpty()) {
            val collapsedChat = buildCollapsedStrangerChat(collapsedList)
            // The synthetic entry is inserted at index 0, but the sort below decides its final
            // place.
            normalChatList.add(0, collapsedChat)
        }
        chatListData.postValue(normalChatList.sortChatList())
        strangerListData.postValue(collapsedList.sortChatList())
    }

    private fun List<ChatListItemBean>.sortChatList(): List<ChatListItemBean> {
        // Sticky-top entries come first and then the natural ordering applies, so a sticky entry
        // always precedes a non-sticky one. Every sorted entry, including the stranger entries,
        // passes through updateChatNotification.
        return sortedWith(compareBy({ if (it.chatConfig?.isStickyTop == true) 0 else 1 }, { it })).onEach {
            updateChatNotification(it)
        }
    }

    private fun fetchChatHistory(chatId: String, chatType: InstantChatType) {
        // The ID is recorded before the request so that later rebuilds of the list do not send it
        // again.
        notifiedChatIds.add(chatId)
        when (chatType) {
            InstantChatType.GROUP -> ChatUtils2.requestGroupChatBasicInfo(chatId, null)
            InstantChatType.PRIVATE, InstantChatType.SYSTEM -> ChatUtils2.requestPrivateChatBasicInfo(chatId, null, null)
            else -> {
                // do nothing
            }
        }
    }

    fun clearChatMap() {
        postChatMap(hashMapOf())
    }

    fun containsPrivateChatType(): Boolean {
        return chatTypes.contains(InstantChatType.PRIVATE)
    }

    fun registerChatListListener() {
        IM.getInstance().queryChatList(null, chatListListener)
    }

    private val chatListListener = object : IM.ChatListListener {
        override fun onChatRemoved(chatId: String?) {
            if (chatId.isNullOrEmpty()) return

            if (latestChatMap.containsKey(chatId)) {
                // This mutates the current map in place and re-posts it so that observers rebuild
                // the lists.
                postChatMap(latestChatMap.apply { remove(chatId) })
            }
        }

        override fun onChatItemUpdated(chat: ChatListItemBean?) {
            NTLog.i("================>", "ChatListVm.listLoadListener.onChatList:$chat")
            // Entries that fail isValidChatItem are dropped; a hidden entry is removed instead of
            // stored.
            if (chat == null || !chat.isValidChatItem()) {
                return
            }
            val isHide = chat.chatConfig?.isHide == true
            if (isHide) {
                postChatMap(latestChatMap.apply { remove(chat.chatId) })
            } else {
                postChatMap(latestChatMap.apply { put(chat.chatId, chat) })
            }
        }

        override fun onChatListLoaded(list: List<ChatListItemBean>?) {
            val newChatMap = hashMapOf<String, ChatListItemBean>()

            list?.filter {
                it.isValidChatItem()
            }?.forEach { itemBean ->
                if (itemBean.chatConfig?.isHide != true) {
                    newChatMap[itemBean.chatId] = itemBean
                }
            }

            // An empty reload does not wipe a non-empty map. For example, with 3 entries held and
            // a loaded list whose items are all hidden or invalid, the 3 entries remain.
            if (latestChatMap.isNotEmpty() && newChatMap.isEmpty()) {
                return
            }

            postChatMap(newChatMap)
        }

        override fun onChatListAppended(list: List<ChatListItemBean>?) {
            // Appended entries are merged into the current map in place, replacing any entry with
            // the same chat ID.
            val chatMap = latestChatMap

            list?.filter {
                it.isValidChatItem()
            }?.forEach { itemBean ->
                if (itemBean.chatConfig?.isHide != true) {
                    chatMap[itemBean.chatId] = itemBean
                }
            }

            postChatMap(chatMap)
        }
    }

    /**
     * An entry is valid only if it exists, its type is in chatTypes and its sketch is present and
     * not empty.
     */
    private fun ChatListItemBean?.isValidChatItem(): Boolean {
        return this != null &&
                chatTypes.contains(chatType) &&
                chatSketch?.isEmpty() == false
    }

    private val lastRequestTimes = hashMapOf<String, Long>()

    fun onPrivateMessagesReceived(chatId: String?, messages: List<InstantMessageBean>) {
        if (chatId.isNullOrEmpty()) return

        // Only the first message's chatType decides whether this is a private chat.
        val isPrivateChat = messages.first().chatType == InstantChatType.PRIVATE.value()

        if (isPrivateChat) {
            throttleChatRequest(chatId)
        }
    }

    fun throttleChatRequest(chatId: String) {
        val lastRequestTime = lastRequestTimes[chatId]

        // Allows at most one request per chat ID every 500 ms. For example, after a request at
        // 1000, a call at 1500 is skipped (500 is not above 500), while a call at 1501 sends a
        // request and records 1501.
        if (lastRequestTime == null || System.currentTimeMillis() - lastRequestTime > 500L) {
            lastRequestTimes[chatId] = System.currentTimeMillis()
            ChatUtils2.requestPrivateChatBasicInfo(chatId, null, null)
        }
    }

}
