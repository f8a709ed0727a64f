/*
 * Fetches chat data from the server and writes it into the local conversation store; it also
 * offers two local helpers, one for a voice file path and one for the signed-in user's chat
 * identity. Each request method queues a Volley request. A private Gson type-token helper parses
 * the body into an NGBaseDataBean, and the listener turns success data into a ChatListItemBean
 * saved through NimConversationManager or the NIM database. The object keeps no state of its own;
 * shared state lives in those stores and in ProfileManager, which the private-chat request may
 * update. Request methods return at once, so callers must wait for the supplied callbacks, which
 * run only after any store write.
 */
package com.netease.newsreader.chat.util

import android.text.TextUtils
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.chat.nim.NimConversationManager
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatEmojiReactUserList
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.session.group.chat.bean.OperateUser
import com.netease.newsreader.chat.session.personal.bean.PrivateChatHomeBean
import com.netease.newsreader.chat.session.personal.bean.PrivateChatRelationBean
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean
import com.netease.newsreader.chat_api.bean.biz.ChatState
import com.netease.newsreader.chat_api.bean.biz.IMUserInfoBean
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import java.net.URLEncoder
import app.cache3.CacheDirectories
import app.net.volley.ResponseListener
import app.R
import app.util3.JsonUtils
import request.ConfiguredRequest
import request.helpers.ResponseCodeChecker
import callback.ActionCallback
import volley.VolleyManager

object ChatUtils2 {

    /**
     * Loads the users who reacted to one group message with a given emoji and hands the list to
     * onSuccess without storing it. Each listener path calls exactly one of onSuccess or onError.
     */
    fun requestGroupEmojiReactUsers(
        groupId: String,
        nimMsgId: String,
        emojiName: String,
        onSuccess: (items: List<OperateUser>?) -> Unit,
        onError: ActionCallback<in String?, in String?, Unit?>
    ) {
        // The lambda is the body parser whose result reaches onResponse. The request runs
        // asynchronously, so this method returns before either callback fires.
        VolleyManager.addRequest(
            ConfiguredRequest(
                ChatRequestApi.getMessageReactions(groupId, nimMsgId, emojiName),
                { ChatUtils2.parseGroupEmojiReactUsers(it) },
                object : ResponseListener<NGBaseDataBean<GroupChatEmojiReactUserList>> {
                    override fun onResponse(
                        requestId: Int,
                        response: NGBaseDataBean<GroupChatEmojiReactUserList>?
                    ) {
                        if (ResponseCodeChecker.isSuccessNgCode(response)) {
                            // items may still be null when data or its list is missing, and
                            // onSuccess then receives null rather than an empty list.
                            onSuccess(response?.data?.items)
                        } else {
                            // A null response falls back to code "0" and the generic load-error
                            // string, the same pair sent on a network error, so callers cannot
                            // tell those two cases apart by code.
                            onError.invoke(
                                response?.code ?: "0",
                                (response?.msg ?: Core.context().getString(R.string.base_load_err))
                            )
                        }
                    }

                    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                        onError.invoke("0", Core.context().getString(R.string.base_load_err))
                    }
                }
            )
        )
    }


    /**
     * 请求群基本信息，然后根据收集到的群信息落库。
     *
     * @param onFinish 数据落库后或请求出错时回调
     */
    fun requestGroupChatBasicInfo(
        chatId: String,
        onFinish: (() -> Unit)?
    ) {
        NTLog.i("ChatUtils", "requestGroupChatBasicInfo: chatId=$chatId")
        VolleyManager.addRequest(
            ConfiguredRequest(
                ChatRequestApi.getGroupBrief(chatId),
                { ChatUtils2.parseGroupChatHome(it) },
                object : ResponseListener<NGBaseDataBean<GroupChatHomeBean>> {
                    override fun onResponse(
                        requestId: Int,
                        response: NGBaseDataBean<GroupChatHomeBean>?
                    ) {
                        if (response != null) {
                            // The "1000000" code is checked before data, so it marks the chat
                            // ERROR even when data is present. Every path, including a null
                            // response or another code with null data, calls onFinish.
                            when {
                                "1000000" == response.code -> {
                                    // Store the chat locally with ERROR state for this code
                                    val chatListItemBean = ChatListItemBean.builder(
                                        chatId
                                    ).setChatState(ChatState.ERROR).build()
                                    NimConversationManager.saveChatListItem(chatListItemBean)
                                    onFinish?.invoke()
                                }
                                response.data != null -> {
                                    // Writes the group info and its member users in one database
                                    // call, and onFinish runs only after that call returns.
                                    saveGroupChatListItemAndUserInfo(chatId, response.data)
                                    onFinish?.invoke()
                                }
                                else -> onFinish?.invoke()
                            }
                        } else {
                            onFinish?.invoke()
                        }
                    }

                    // A network failure writes nothing to the store, but onFinish still runs so
                    // that callers waiting on it can proceed.
                    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                        NTLog.i(
                            "ChatUtils",
                            "requestGroupChatBasicInfo: onErrorResponse, chatId=" + chatId
                                    + ", error=" + error
                                    + ", willCallOnFinish=true, noDBUpdateTriggered"
                        )
                        onFinish?.invoke()
                    }
                }
            )
        )
    }

    /**
     * @param callback 数据保存到数据库之后回调；请求出错时以 null 回调
     */
    fun requestPrivateChatBasicInfo(
        passport: String,
        bizType: String? = null,
        callback: ((PrivateChatHomeBean?) -> Unit)?
    ) {
        NTLog.i("ChatUtils", "requestPrivateChatBasicInfo: passport=$passport")
        VolleyManager.addRequest(
            ConfiguredRequest(
                ChatRequestApi.getPassportInfo(passport, bizType),
                { ChatUtils2.parsePrivateChatHome(it) },
                object : ResponseListener<NGBaseDataBean<PrivateChatHomeBean>> {
                    override fun onResponse(
                        requestId: Int,
                        response: NGBaseDataBean<PrivateChatHomeBean>?
                    ) {
                        // callback receives null only from onErrorResponse. A response that fails
                        // this check, or that passes with null data, returns without touching the
                        // store or invoking callback.
                        if (ResponseCodeChecker.isSuccessNgCode(response)) {
                            val homeBean = response?.data
                            homeBean?.let {
                                // If userInfo is null, the chat-info builder passed here is null
                                // and the stored user JSON is the serialised empty string. A
                                // missing isFold counts as not a stranger.
                                val chatListItemBean = ChatListItemBean.builder(passport, InstantChatType.PRIVATE)
                                    .setChatInfoBuilder(
                                        it.userInfo?.let { userInfo -> MessageUtils.buildChatInfo(userInfo) }
                                            ?.setConversationId(it.conversationId)
                                            ?.setIsStranger(homeBean.isFold ?: false)
                                    )
                                    .setPrivateUserInfo3(JsonUtils.toJsonSafe(it.userInfo ?: ""))
                                    .setChatConfigBuilder(
                                        ChatListItemBean.configBuilder()
                                            .setMute(it.isMute)
                                            .setShield(it.isShield)
                                            .setStickyTop(it.isStickyTop)
                                    ).build()
                                NTLog.i(
                                    "ChatUtils",
                                    "requestPrivateChatBasicINfo saveChatListItem: chatId=" + passport
                                            + ", chatListItemBean=" + chatListItemBean
                                )
                                NimConversationManager.saveChatListItem(chatListItemBean)
                                // Only the non-null authInfo and verifyInfo from myUserInfo
                                // replace the cached profile values; copy keeps every other
                                // profile field as it was.
                                it.myUserInfo?.let { userInfo ->
                                    val currentProfile = ProfileManager.getData()
                                    ProfileManager.update(
                                        currentProfile.copy(
                                            authInfo = userInfo.authInfo ?: currentProfile.authInfo,
                                            verifyInfo = userInfo.verifyInfo
                                                ?: currentProfile.verifyInfo
                                        )
                                    )
                                }
                                // Runs after both the store write and the profile update, matching
                                // the KDoc promise that the callback follows the database save.
                                callback?.invoke(homeBean)
                            }
                        }
                    }

                    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                        NTLog.i(
                            "ChatUtils",
                            "requestPrivateChatBasicInfo: onErrorResponse, passport=" + passport
                                    + ", error=" + error
                                    + ", willCallCallback=true, noDBUpdateTriggered, conversationWillNotRefresh"
                        )
                        callback?.invoke(null)
                    }
                }
            )
        )
    }

    /**
     * Refreshes only the stranger flag of a private chat. Failures, non-success codes and missing
     * data are dropped without any report, since the method takes no callback.
     */
    fun requestPrivateChatRelation(passport: String) {
        VolleyManager.addRequest(
            ConfiguredRequest(
                ChatRequestApi.getPassportStatus(passport),
                { ChatUtils2.parsePrivateChatRelation(it) },
                object : ResponseListener<NGBaseDataBean<PrivateChatRelationBean>> {
                    override fun onResponse(
                        requestId: Int,
                        response: NGBaseDataBean<PrivateChatRelationBean>?
                    ) {
                        val bean = response?.data
                        if (ResponseCodeChecker.isSuccessNgCode(response) && (bean != null)) {
                            // The builder here is a bare ChatInfo.Builder rather than one from
                            // MessageUtils, so only isStranger and forceUpdate are set on it.
                            val chatListItemBean = ChatListItemBean.builder(passport)
                                .setChatInfoBuilder(
                                    ChatListItemBean.ChatInfo.Builder()
                                        .setIsStranger(bean.isFold ?: false)
                                        .setForceUpdate(false)
                                ).build()
                            NimConversationManager.saveChatListItem(chatListItemBean)
                        }
                    }

                    override fun onErrorResponse(requestId: Int, error: VolleyError?) {}
                }
            )
        )
    }

    /**
     * Each parser passes an anonymous TypeToken subclass so that Gson keeps the full generic type
     * NGBaseDataBean<T> at runtime; a plain class literal would lose T to erasure.
     */
    private fun parseGroupEmojiReactUsers(content: String?): NGBaseDataBean<GroupChatEmojiReactUserList>? {
        return JsonUtils.fromJsonToken(content, object : TypeToken<NGBaseDataBean<GroupChatEmojiReactUserList>>() {})
    }

    private fun parseGroupChatHome(content: String?): NGBaseDataBean<GroupChatHomeBean>? {
        return JsonUtils.fromJsonToken(content, object : TypeToken<NGBaseDataBean<GroupChatHomeBean>>() {})
    }

    private fun parsePrivateChatHome(content: String?): NGBaseDataBean<PrivateChatHomeBean>? {
        return JsonUtils.fromJsonToken(content, object : TypeToken<NGBaseDataBean<PrivateChatHomeBean>>() {})
    }

    private fun parsePrivateChatRelation(content: String?): NGBaseDataBean<PrivateChatRelationBean>? {
        return JsonUtils.fromJsonToken(content, object : TypeToken<NGBaseDataBean<PrivateChatRelationBean>>() {})
    }

    /**
     * Builds the local cache path for a voice message's downloaded audio. Example: chatId "c1"
     * with url "a b" and no opus url gives the audio directory followed by
     * "c1_record_net_a+b.spx", because URLEncoder turns the space into "+".
     */
    fun buildVoiceUrl(chatId: String, contentBean: InstantMessageContentBean.Voice?): String {
        // A null contentBean also returns here, because its url reads as null, so the later safe
        // calls never meet a null bean.
        if (TextUtils.isEmpty(contentBean?.url)) {
            return ""
        }
        // Only the extension depends on hasOpusUrl; the encoded part of the name always comes from
        // url.
        val extension: String = if (contentBean?.hasOpusUrl() == true) {
            "opus"
        } else {
            "spx"
        }
        val path: String = CacheDirectories.getImAudioDir()
        // URL-encoding turns slashes and colons into percent escapes, so the whole url fits in one
        // file name. A given chat and url always map to the same path.
        val name = String.format(
            chatId + "_record_net_%s." + extension,
            URLEncoder.encode(contentBean?.url, "UTF-8")
        )
        return path + name
    }

    /**
     * Builds the sender identity for the current account from the cached profile and the encrypted
     * main account; authInfo is always left null.
     */
    fun getSelfChatUserInfo(): BaseChatUserInfo {
        val profile = ProfileManager.getData()
        return BaseChatUserInfo(
            nick = profile.nick,
            encPassport = MessageUtils.getEncryptedMainAccount(),
            head = profile.head,
            userId = profile.userId,
            authInfo = null
        )
    }

    /**
     * Converts a group home response into one ChatListItemBean plus IMUserInfoBean rows for the
     * owner and every listed member, then saves them together. The owner is added first, then
     * members in list order. All rows get updateTime, or 0 when it is absent.
     */
    fun saveGroupChatListItemAndUserInfo(
        chatId: String,
        homeData: GroupChatHomeBean
    ) {
        val imUserInfoBeans: MutableList<IMUserInfoBean> = ArrayList<IMUserInfoBean>()
        homeData.owner?.let { owner ->
            imUserInfoBeans.add(
                MessageUtils.buildIMUserInfo(
                    chatId,
                    homeData.updateTime ?: 0L,
                    owner
                )
            )
        }
        homeData.memberList?.let { memberList ->
            for (member in memberList) {
                imUserInfoBeans.add(
                    MessageUtils.buildIMUserInfo(
                        chatId,
                        homeData.updateTime ?: 0L,
                        member
                    )
                )
            }
        }
        // Counts for featured messages, album content and files go into the chat info. A null
        // groupInfo is stored as the JSON of an empty string.
        val chatListItemBean = ChatListItemBean.builder(chatId, InstantChatType.GROUP)
            .setChatInfoBuilder(
                MessageUtils.buildChatInfo(homeData.groupInfo)
                    .setCreamMsgNum(homeData.creamMsgNum)
                    .setAlbumContentNum(homeData.albumContentNum)
                    .setGroupFileNum(homeData.fileNum)
            )
            .setChatConfigBuilder(MessageUtils.buildChatConfig(homeData.userConfigInfo)
                .apply {
                    homeData.groupInfo?.let {
                        // The album switches come from groupInfo and are applied on top of the
                        // config built from userConfigInfo; with no groupInfo they keep whatever
                        // buildChatConfig set.
                        this.setAlbumUploadSwitch(it.isAlbumUploadEnable)
                        this.setAlbumAutoSyncSwitch(it.isAlbumAutoSyncEnable)
                    }
                }
            )
            .setUserConfigInfo(homeData.userConfigInfo)
            .setGroupInfoJson3(JsonUtils.toJsonSafe(homeData.groupInfo ?: ""))
            .build()

        NTLog.i(
            "ChatUtils",
            "saveChatListItemAndUserInfoByHomeData: chatId=" + chatId
                    + ", chatListItemBean=" + chatListItemBean
        )

        // When getDatabase returns null nothing is saved and no error is raised, yet
        // requestGroupChatBasicInfo still calls onFinish afterwards.
        NimController.getDatabase()
            ?.saveChatListItemWithUsers(chatListItemBean, imUserInfoBeans)
    }
}
