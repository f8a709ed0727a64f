/*
 * Drives a group chat screen: it keeps one LiveData snapshot of the group home (group info, owner,
 * members, removed members, pinned messages, counters) plus two member maps, and a separate stream
 * of one-shot events. Callers send ViewActions to dispatch, which routes each one to a network
 * request or a state change. Network replies feed back in by dispatching further actions, such as
 * a re-fetch of the home after a pin succeeds. Most state changes go through ChatUtils.setState,
 * usually by changing groupChatHome in place and copying the state around it. A companion map of
 * weak references, filled when the home is fetched and emptied in onCleared, lets other code reach
 * the live instance for a group id.
 */
package com.netease.newsreader.chat.session.group.chat

import android.text.TextUtils
import app.chat.model.ReactEmojiMsgInfo
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import chatshare.ChatShareParamBuilder
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import app.R
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.pc.NickRemarkData
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.reply.view.emoji.EmojiFragment
import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout
import com.netease.newsreader.chat.album.publish.AlbumPublishLauncher
import com.netease.newsreader.chat.album.publish.bean.MessageMedia
import com.netease.newsreader.chat.nim.NimLocalExtensionHelper
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.request.ChatRequests
import com.netease.newsreader.chat.session.basic.BaseChatViewModel
import com.netease.newsreader.chat.session.basic.ViewAction
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgPopupItemBean
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.basic.medianew.data.MediaNewData
import com.netease.newsreader.chat.session.basic.view.input.InputCallback
import com.netease.newsreader.chat.session.basic.view.popup.BaseChatMsgPopupWindow
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.bean.MuteInfo
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.session.group.chat.cream.CreamListFragment
import com.netease.newsreader.chat.session.group.chat.view.GroupChatReactEmojiView
import com.netease.newsreader.chat.session.group.chat.view.ReactEmojiViewData
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.chat.util.GroupChatDataHelper
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.ChatLiveDataHolder
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.IMUserInfoBean
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantMessageExtraInfo
import com.netease.newsreader.chat_api.bean.biz.InstantMessageLabel
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import com.netease.newsreader.share_api.data.ShareParam
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil
import emojirecent.RecentEmojiRecorder
import jsonutil.JsonUtils
import netrequest.CommonRequest
import netrequest.NetworkRequest
import app.net.volley.ResponseListener
import requestqueue.RequestDispatcher
import responsecheck.ResponseUtils
import router.PrivateChatRouter
import sharechannel.ShareChannels
import statistics.ChatStatistics
import urlparams.ChatRequestUtils2
import java.lang.ref.WeakReference

open class GroupChatMsgVM : BaseChatViewModel() {

    companion object {
        /**
         * Maps a group id to a weak reference, so an entry never keeps a cleared view model alive;
         * get() on the reference returns null once the instance has been collected.
         */
        private val instances = mutableMapOf<String, WeakReference<GroupChatMsgVM>>()

        /**
         * Returns null both when the group was never registered and when its instance has already
         * been collected.
         */
        fun getInstance(groupId: String): GroupChatMsgVM? {
            return instances[groupId]?.get()
        }

        /**
         * Resolves a user's role in this order: the not-member flag forces OUT; a matching entry
         * in memberList gives its own type, or MEMBER if that is null; a match on the owner gives
         * the owner's type, or OWNER; anything else is OUT. A null groupId is looked up as the
         * empty key. If no instance is registered, home is null, the owner check fails and the
         * result is OUT.
         */
        fun getPermissionType2(groupId: String?, userEncPassport: String): Int {
            // Passing false reads the flag without showing the toast.
            if (getInstance(groupId ?: "")?.checkGroupDisableState(false) == true) {
                // 已不是本群成员
                return ChatMemberPermissionType.OUT.value
            }
            val home: GroupChatMsgState? = getInstance(groupId ?: "")?.state?.value
            // The match uses ChatMember.encPassport directly, while the owner check below goes
            // through owner.encPassport as well.
            val member = home?.groupChatHome?.memberList?.firstOrNull { it.encPassport == userEncPassport }
            if (member != null) {
                return member.permissionType ?: ChatMemberPermissionType.MEMBER.value
            }
            return if (home?.groupChatHome?.owner?.encPassport == userEncPassport) {
                home?.groupChatHome?.owner?.permissionType ?: ChatMemberPermissionType.OWNER.value
            } else {
                ChatMemberPermissionType.OUT.value
            }
        }
    }

    /**
     * Only stored and returned through the getters and setters near the end of the class; its
     * meaning is set by the callers.
     */
    private var historyCursor = 0L
    private var sessionVersion = 0L
    private var lastTimestamp = 0L
    /**
     * getGroupChatHome compares the server's updateTime with this value. A reply that is as new or
     * newer clears the not-member flag and advances it; an older reply leaves the flag alone.
     */
    private var updateTime = 0L // 最近的一次更新时间戳, 用来做乱序判断
    /**
     * Set in doReactEmojiOfMessage before the reaction request goes out. Outside code reads it
     * with getPendingReact and resets it with clearPendingReact.
     */
    private var pendingReact: ReactEmojiMsgInfo? = null

    /**
     * Starts from a default GroupChatMsgState, so the state exists before the group home has
     * loaded, but groupChatHome may still be null.
     */
    private val mutableState = MutableLiveData<GroupChatMsgState>(GroupChatMsgState())
    val state: LiveData<GroupChatMsgState> = mutableState

    /**
     * Events such as NotMember, ClosePage, ScrollToBottom and ShowGift go here and not into state,
     * so the screen treats them as one-shot signals.
     */
    private val mutableEvents: ChatLiveDataHolder<GroupChatEvent> = ChatLiveDataHolder()
    val events: LiveData<GroupChatEvent> = mutableEvents

    // 标记已不是本群成员
    private var notMember = false

    /**
     * Shared by the pin and unpin requests. On a successful reply it dispatches GetGroupChatHome,
     * so the pinned list is reloaded from the server and not patched locally. On a failed reply it
     * toasts the server message.
     */
    private fun createMsgCallback(isPinMessage: Boolean, groupId: String): ResponseListener<NGBaseDataBean<Unit>> =
        object : ResponseListener<NGBaseDataBean<Unit>> {
            override fun onResponse(code: Int, response: NGBaseDataBean<Unit>?) {
                if (response != null && ResponseUtils.isDataSuccess(response)) {
                    dispatch(GroupChatAction.GetGroupChatHome(groupId))
                } else {
                    ToastUtils.show(Core.context(), response?.msg)
                }
            }

            override fun onErrorResponse(code: Int, error: VolleyError?) {
            }
        }

    /**
     * 置顶消息
     */
    private fun sendTopMessage(itemData: InstantMessageBean, itemView: View) {
        // Looks the sender up in allMemberMap by encoded passport. It prefers a non-empty
        // nickInGroup, then falls back to nick, then to the empty string.
        val memberName = mutableState.value?.allMemberMap?.get(MessageUtils.toEncPassport(itemData.senderId))?.userInfo?.let {
            it.nickInGroup?.let { nick -> ChatUtils.nullIfEmpty(nick) } ?: it.nick
        }?:""
        // Without a loaded, non-empty group id no request is sent.
        val groupId = getGroupId()?.let{ ChatUtils.nullIfEmpty(it) }?:return
        // The pinned text is prefixed with the sender name: name "Ann" and sketch "hi" give "Ann:
        // hi"; an empty name gives just "hi".
        val content = "${if (TextUtils.isEmpty(memberName)) "" else "$memberName: "}${itemData.contentSketch}"
        // A message with no NIM data sends empty server and client ids.
        dispatch(GroupChatAction.TopMessage(groupId, itemData.msgId, content, itemData.nimMessage?.messageServerId?:"", itemData.nimMessage?.messageClientId?:""))
    }

    /**
     * 取消置顶消息
     */
    private fun cancelTopMessage(itemData: InstantMessageBean, itemView: View) {
        // Needs a loaded, non-empty group id, like sendTopMessage.
        val groupId = getGroupId()?.let{ ChatUtils.nullIfEmpty(it) }?:return
        dispatch(GroupChatAction.CancelTopMessage(groupId, itemData.msgId, itemData.nimMessage?.messageServerId))
    }

    /**
     * Parses the reply of the cream (add or remove) requests in onPopupItemClick.
     */
    private fun parseCodeMsg(data: String): BaseCodeMsgBean {
        return JsonUtils.fromJson(data, BaseCodeMsgBean::class.java)
    }

    /**
     * Records a share event keyed by group id, message id and courseId joined with underscores,
     * then opens the share sheet with the default channels minus two hidden items. The ShareParam
     * is not built up front; the provider lambda builds it when asked and passes its argument
     * through as from.
     */
    private fun showShareDialog(
        itemData: InstantMessageBean,
        name: String,
        hostActivity: FragmentActivity,
        courseId: String
    ) {
        ChatStatistics.trackShare(
            getGroupId() + "_" + itemData.msgId
                    + "_" + courseId,
            "群消息"
        )
        SnsSelectFragment.Builder()
            .apply {
                setShareChannels(ShareChannels.getDefaultChannels())
                setShowHeader(false)
                hideItem("make_card")
                hideItem("copy_url")
                setShareParamProvider {
                    buildShareParam(itemData, name, "群消息", it)
                }
            }
            .show(hostActivity)
    }

    /**
     * ChatShareParamBuilder.build takes from before galaxyFrom, the reverse of this method's
     * parameter order.
     */
    private fun buildShareParam(msgBean: InstantMessageBean, groupName: String, galaxyFrom: String, from: String?): ShareParam {
        return ChatShareParamBuilder.build(msgBean, groupName, from, galaxyFrom)
    }

    /**
     * Like the other small update helpers below, it changes groupChatHome in place and then sets a
     * copied state, so observers get a new state object. When no home is loaded, groupChatHome
     * stays null and only the copy is emitted.
     */
    private fun updateAlbumNum(num: Long) {
        ChatUtils.setState(mutableState) {
            copy(groupChatHome = groupChatHome?.apply { albumNum = num })
        }
    }

    /**
     * A home without groupInfo keeps no announcement; the state is still re-emitted.
     */
    private fun updateAnnouncement(announcement: String) {
        ChatUtils.setState(mutableState) {
            copy(groupChatHome = groupChatHome?.apply { groupInfo?.announcement = announcement })
        }
    }

    /**
     * Writes the mode and the list of permitted permission types into groupInfo together, so
     * observers never see one without the other.
     */
    private fun updateChatMode(groupChatMode: Int, permissionType: List<Int>){
        ChatUtils.setState(mutableState) {
            copy(groupChatHome = groupChatHome?.apply {
                groupInfo?.chatMode = groupChatMode
                groupInfo?.chatPermissionTypes = permissionType
            })
        }
    }

    private fun updateCreamNum(num: Long) {
        ChatUtils.setState(mutableState) {
            copy(groupChatHome = groupChatHome?.apply { creamMsgNum = num })
        }
    }

    /**
     * 更新群聊首页数据
     */
    private fun updateHome(home: GroupChatHomeBean?) {
        val conversationId = mutableState.value?.groupChatHome?.groupInfo?.conversationId
        if (home?.groupInfo?.conversationId?.isEmpty() == true)
            home?.groupInfo?.conversationId = conversationId
        ChatUtils.setState(mutableState) {
            copy(groupChatHome = home)
        }
    }

    /**
     * 更新成员列表
     */
    private fun updateMemberList(member: ChatMember, memberList: List<ChatMember>, timeStamp: Long) {
        // Nothing happens until a group home has been loaded.
        val home = mutableState.value?.groupChatHome ?: return
        val newList = home.memberList?.toMutableList() ?: mutableListOf()
        val newRemoveList = home.removeList?.toMutableList() ?: mutableListOf()
        val updateMember = member.copy(updateTime = timeStamp)
        if (newList.isNotEmpty() && memberList.isEmpty()) {
            // 如果新成员为空但是旧成员不为空，则标记旧成员为删除状态
            newList.forEach { rMember ->
                newRemoveList.add(rMember.copy(
                    permissionType = ChatMemberPermissionType.OUT.value,
                    updateTime = timeStamp
                ))
            }
        } else if (newList.isNotEmpty() && memberList.isNotEmpty()) {
            val newPassports = memberList.map { update -> update.userInfo?.encPassport }
            newList.forEach { m ->
                if (!newPassports.contains(m.userInfo?.encPassport)) {
                    newRemoveList.add(m.copy(
                        permissionType = ChatMemberPermissionType.OUT.value,
                        updateTime = timeStamp
                    ))
                }
            }
        }
        ChatUtils.setState(mutableState) {
            copy(groupChatHome = groupChatHome?.apply {
                owner = updateMember
                this.memberList = memberList
                removeList = newRemoveList
                this.updateTime = timeStamp
            })
        }
    }

    /**
     * Changes the current user's nickInGroup in the home and in both maps, all in place.
     */
    private fun updateNickInGroup(nick: String) {
        ChatUtils.setState(mutableState) {
            val home = groupChatHome
            home?.getMemberInfo(ProfileManager.profile.encPassport)?.userInfo?.nickInGroup = nick

            val newMemberMap = updateMapNickInGroup(memberMap, nick)
            val newAllMemberMap = updateMapNickInGroup(allMemberMap, nick)
            // Passed by position, so these three arguments depend on the order of
            // GroupChatMsgState's constructor parameters.
            copy(home, newMemberMap, newAllMemberMap)
        }
    }

    /**
     * Changes the entry for the current profile in place and returns the same map, or null, so it
     * can go straight into the state copy.
     */
    private fun updateMapNickInGroup(
        map: HashMap<String, ChatMember>?,
        nick: String
    ): HashMap<String, ChatMember>? {
        map?.get(ProfileManager.profile.encPassport)?.userInfo?.nickInGroup =
            nick
        return map
    }

    /**
     * Applies the remark to the home and both maps, then saves the home through
     * GroupChatDataHelper under the current group id. The home object was changed in place, so
     * what is saved includes the new remark.
     */
    private fun updateNickRemark(data: NickRemarkData) {
        ChatUtils.setState(mutableState) {
            val home = groupChatHome
            home?.getMemberInfo(data.encPassport)?.userInfo?.nickRemark = data.nickRemark

            val newMemberMap = updateMapNickRemark(memberMap, data)
            val newAllMemberMap = updateMapNickRemark(allMemberMap, data)
            copy(home, newMemberMap, newAllMemberMap)
        }

        mutableState.value?.groupChatHome?.also {
            getGroupId()?.let { groupId ->
                GroupChatDataHelper.saveGroupHome(groupId, it)
            }
        }
    }

    /**
     * Only the first member whose userInfo passport matches is changed; map keys are not used for
     * the match.
     */
    private fun updateMapNickRemark(
        map: HashMap<String, ChatMember>?,
        data: NickRemarkData
    ): HashMap<String, ChatMember>? {
        map?.values?.firstOrNull { mem -> mem.userInfo?.encPassport == data.encPassport }?.userInfo?.nickRemark = data.nickRemark
        return map
    }

    /**
     * The status value is stored as given in groupInfo.topStatus.
     */
    private fun updateTopStatus(num: Int) {
        ChatUtils.setState(mutableState) {
            copy(groupChatHome = groupChatHome?.apply { groupInfo?.topStatus = num })
        }
    }

    /**
     * Shows the toast only when the user is not a member and showToast is true. The return value
     * is the flag either way.
     */
    fun checkGroupDisableState(showToast: Boolean = true): Boolean {
        if (notMember && showToast) {
            ToastUtils.show(Core.context(), "您已不是本群成员，无法查看")
        }
        return notMember
    }

    /**
     * 构建已移出的群成员列表
     */
    private fun buildMemberList(groupChatHome: GroupChatHomeBean): List<ChatMember> {
        val membersMap = LinkedHashMap<String, ChatMember>()
        val removeMap = mutableState.value?.allMemberMap
        if (removeMap != null && removeMap.isNotEmpty()) {
            removeMap.entries.forEach {
                if (it.value.permissionType == ChatMemberPermissionType.OUT.value) {
                    // A member without a passport is stored under the empty key, so several such
                    // members collapse into one entry.
                    membersMap[it.value.userInfo?.encPassport ?: ""] = it.value
                }
            }

            val needRemovePassport = mutableListOf<String>()
            groupChatHome.owner?.userInfo?.encPassport?.also {
                if (it.isNotEmpty()) {
                    needRemovePassport.add(it)
                }
            }
            groupChatHome.memberList?.forEach {
                val passport = it.userInfo?.encPassport
                if (passport.isNullOrEmpty()) {
                    return@forEach
                }
                needRemovePassport.add(passport)
            }
            if (needRemovePassport.isNotEmpty()) {
                needRemovePassport.forEach {
                    if (removeMap.containsKey(it)) {
                        // Removes the passport both from the map read from the state and from the
                        // result being built.
                        removeMap.remove(it)
                        membersMap.remove(it)
                    }
                }
                if (removeMap.isNotEmpty()) {
                    removeMap.entries.forEach {
                        membersMap[it.value.userInfo?.encPassport ?: ""] = it.value
                    }
                }
            }
        }
        return membersMap.values.toList()
    }

    /**
     * Fills allMemberMap from IM user records only when it is still null or empty; a map that is
     * already filled is never overwritten here. Records with an empty passport are skipped. Each
     * passport is turned into an encoded one first. A userType of 1 sets isCharm. The mute info is
     * parsed from JSON, with the empty string when it is absent.
     */
    private fun convertToFullGroupMembers(members: List<IMUserInfoBean>) {
        val memberMap = mutableState.value?.allMemberMap
        if (memberMap.isNullOrEmpty()) {
            val convert2MemberMap = HashMap<String, ChatMember>()
            members.forEach {
                if (it.passport.isNullOrEmpty()) {
                    return@forEach
                }
                val pass = MessageUtils.toEncPassport(it.passport)
                val userType = it.userType
                convert2MemberMap[pass] = ChatMember(
                    userInfo = BaseChatUserInfo(nick = it.name, encPassport = pass, avatar = it.avatar, isCharm = userType == 1),
                    permissionType = it.permission,
                    muteInfo = JsonUtils.fromJson(it.muteInfoJson ?: "", MuteInfo::class.java),
                    updateTime = it.updateTime
                )
            }
            ChatUtils.setState(mutableState) {
                copy(allMemberMap = convert2MemberMap)
            }
        }
    }

    /**
     * Rebuilds both member maps from a home. memberMap holds the owner and current members;
     * allMemberMap also holds removeList. Later writes overwrite earlier ones under the same key:
     * a member entry replaces the owner, and a removed entry replaces a member. The owner and
     * members have their updateTime set in place to the home's updateTime, or 0 if that is null.
     */
    private fun convert2GroupMembers(groupChatHome: GroupChatHomeBean) {
        val convert2MemberMap = HashMap<String, ChatMember>()
        val allMemberMap = HashMap<String, ChatMember>()
        groupChatHome.owner?.apply {
            updateTime = groupChatHome.updateTime ?: 0L
            val key = userInfo?.encPassport
            if (key != null) {
                convert2MemberMap[key] = this
                allMemberMap[key] = this
            }
        }
        groupChatHome.memberList?.forEach {
            it.updateTime = groupChatHome.updateTime ?: 0L
            val key = it.userInfo?.encPassport
            if (key != null) {
                convert2MemberMap[key] = it
                allMemberMap[key] = it
            }
        }
        groupChatHome.removeList?.forEach {
            val key = it.userInfo?.encPassport
            if (key != null) {
                allMemberMap[key] = it
            }
        }
        ChatUtils.setState(mutableState) {
            copy(memberMap = convert2MemberMap, allMemberMap = allMemberMap)
        }
    }

    /**
     * For each passport, an owner with that passport is copied into removeList as OUT and the
     * owner becomes null. The first member with that passport is copied into removeList as OUT and
     * then dropped from the list. A passport given twice does nothing the second time, because the
     * owner and member are already gone. An empty list, or no loaded home, leaves the state alone.
     */
    private fun deltaRemoveMembers(
        passports: List<String>,
        timeStamp: Long
    ) {
        if (passports.isEmpty()) {
            return
        }
        val home = mutableState.value?.groupChatHome ?: return
        var owner: ChatMember? = home.owner
        val members = home.memberList?.toMutableList() ?: mutableListOf()
        val removeList = home.removeList?.toMutableList() ?: mutableListOf()
        for (passport in passports) {
            // The owner is matched on owner.encPassport, while members below are matched on
            // userInfo.encPassport.
            if (TextUtils.equals(owner?.encPassport ?: "", passport)) {
                owner?.also {
                    removeList.add(it.copy(permissionType = ChatMemberPermissionType.OUT.value, updateTime = timeStamp))
                }
                owner = null
            }
            val movedIndex = members.indexOfFirst {
                TextUtils.equals(it.userInfo?.encPassport ?: "", passport)
            }
            movedIndex.takeIf { it >= 0 }?.also {
                removeList.add(
                    members[it].copy(
                        permissionType = ChatMemberPermissionType.OUT.value,
                        updateTime = timeStamp
                    )
                )
                // Dropped after the copy is taken, so removeList keeps the member's data with only
                // the type and time changed.
                members.removeAt(it)
            }
        }
        ChatUtils.setState(mutableState) {
            copy(groupChatHome = groupChatHome?.apply {
                this.owner = owner
                memberList = members
                this.removeList = removeList
                this.updateTime = timeStamp
            })
        }
    }

    /**
     * For each incoming member, every stored member with the same passport is removed first. Then
     * the incoming member either replaces the owner, if the passports match, or is appended.
     * Example: members [A, B] and update [B'] give [A, B'], so updated members move to the end.
     * The owner is stamped with timestamp even when the update does not touch it.
     */
    private fun deltaUpdateMembers(
        newMembers: List<ChatMember>,
        timestamp: Long
    ) {
        if (newMembers.isEmpty()) {
            return
        }
        val home = mutableState.value?.groupChatHome ?: return
        var owner = home.owner?.copy(updateTime = timestamp)
        val allMembers = home.memberList?.toMutableList() ?: mutableListOf()
        newMembers.forEach { member ->
            val passport = member.userInfo?.encPassport ?: ""
            allMembers.removeAll {
                TextUtils.equals(it.userInfo?.encPassport ?: "", passport)
            }
            if (TextUtils.equals(passport, owner?.encPassport ?: "")) {
                owner = member.copy(updateTime = timestamp)
            } else {
                allMembers.add(member.copy(updateTime = timestamp))
            }
        }
        ChatUtils.setState(mutableState) {
            copy(groupChatHome = groupChatHome?.apply {
                this.owner = owner
                memberList = allMembers
                this.updateTime = timestamp
            })
        }
    }

    /**
     * Sets the flag before posting the event, so observers that call checkGroupDisableState
     * already see true.
     */
    private fun markNotMember(errorMsg: String) {
        notMember = true
        ChatUtils.postEvent(mutableEvents, GroupChatEvent.NotMember(errorMsg))
    }

    /**
     * Uses the same callback as pinning, so a successful unpin also reloads the home.
     */
    private fun requestCancelTopMessage(groupId: String, msgId: Int, messageServerId: String?) {
        NetworkRequest(
            ChatRequests.cancelTopMessage(groupId, msgId, messageServerId),
            { parseNGBaseData(it) },
            createMsgCallback(false, groupId)
        ).also { RequestDispatcher.dispatch(it) }
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type NGBaseDataBean<Unit> available to
     * Gson at runtime; a plain class literal would lose it.
     */
    private fun parseNGBaseData(json: String): NGBaseDataBean<Unit> {
        return JsonUtils.fromJsonByToken(json, object : TypeToken<NGBaseDataBean<Unit>>() {

        })
    }

    /**
     * The reply reuses createMsgCallback, so success triggers a home reload and failure toasts the
     * server message.
     */
    private fun requestTopMessage(
        groupId: String, msgId: Int,
        content: String,
        messageServerId: String,
        messageClientId: String
    ) {
        NetworkRequest(
            ChatRequests.topMessage(groupId, msgId, content, messageServerId, messageClientId),
            { parseTopMessageResult(it) },
            createMsgCallback(true, groupId)
        ).also { RequestDispatcher.dispatch(it) }
    }

    private fun parseTopMessageResult(json: String): NGBaseDataBean<Unit> {
        return JsonUtils.fromJsonByToken(json, object : TypeToken<NGBaseDataBean<Unit>>() {

        })
    }

    // 响应表情表态
    private fun doReactEmojiOfMessage(itemData: InstantMessageBean, emoji: String?, react: Boolean) {
        // The brackets are removed from the emoji code, so "[smile]" becomes "smile". A null or
        // bracket-only emoji returns before any tracking or request.
        val emojiType = emoji?.replace("[","")?.replace("]","") ?: ""
        if (TextUtils.isEmpty(emojiType)) {
            return
        }
        ChatStatistics.trackEvent("群聊会话_表情表态_$emojiType", itemData.chatId)
        // react means the user has already reacted, so true maps to REMOVE and false to ADD. The
        // same mapping is recomputed for the request below.
        pendingReact = ReactEmojiMsgInfo(itemData.clientMsgId, emojiType, if (react) ReactEmojiAction.REMOVE else ReactEmojiAction.ADD)
        val groupId = getGroupId()?:""
        val mid = itemData.nimMessage?.messageServerId?:""
        val cid = itemData.nimMessage?.messageClientId?:""
        val action = if (react) ReactEmojiAction.REMOVE else ReactEmojiAction.ADD
        // After the server replies, the local NIM extension is updated with the server's list;
        // !react tells it whether the user now has this reaction.
        val callback: (List<InstantMessageExtraInfo.ReactEmojiData>) -> Unit = { reactEmojiList ->
            NimLocalExtensionHelper.updateReactEmojis(itemData.nimMessage, emojiType, !react, reactEmojiList)
        }
        dispatch(GroupChatAction.ReactEmoji(groupId, mid, cid, emojiType, action, callback))
    }

    /**
     * Calls the callback only for a successful reply, with an empty list when the reply holds
     * none. Failed replies and network errors leave the local reactions unchanged.
     */
    private fun requestReactEmojiList(
        groupId: String,
        messageServerId: String,
        messageClientId: String,
        emoji: String,
        action: ReactEmojiAction,
        callback: (List<InstantMessageExtraInfo.ReactEmojiData>) -> Unit
    ) {
        NetworkRequest(
            ChatRequestApi.reactToMessage(groupId, messageServerId, messageClientId, emoji, action.actionValue),
            { parseReactEmojiList(it) },
            object : ResponseListener<NGBaseDataBean<ReactEmojiListData>> {
                override fun onResponse(code: Int, response: NGBaseDataBean<ReactEmojiListData>?) {
                    if (response != null && ResponseUtils.isDataSuccess(response)) {
                        callback(response.data?.reactEmojiList ?: emptyList())
                    }
                }

                override fun onErrorResponse(code: Int, error: VolleyError?) {
                }
            }
        ).also { RequestDispatcher.dispatch(it) }
    }

    private fun parseReactEmojiList(json: String): NGBaseDataBean<ReactEmojiListData> {
        return JsonUtils.fromJsonByToken(json, object : TypeToken<NGBaseDataBean<ReactEmojiListData>>() {

        })
    }

    private fun clearNotMember() {
        notMember = false
        ChatUtils.postEvent(mutableEvents, GroupChatEvent.MemberRestored)
    }

    /**
     * Fetches profiles for passports and records them as OUT members stamped with the current
     * time. They are merged into allMemberMap, which is created if absent, under each profile's
     * own encPassport, not the reply's map key. Entries with an empty key are dropped first. The
     * same members are then saved to the IM store for the group, including any that had no
     * passport to key them by.
     */
    private fun fetchUserInfoList(group: String, passports: List<String>) {
        NetworkRequest(
            ChatRequests.getUserInfoList(passports),
            { parseUserInfoMap(it) },
            object : ResponseListener<NGBaseDataBean<Map<String, BaseChatUserInfo>>> {
                override fun onResponse(
                    code: Int,
                    response: NGBaseDataBean<Map<String, BaseChatUserInfo>>?
                ) {
                    response?.data?.also {
                        val time = System.currentTimeMillis()
                        val updateMembers = it.filter { entry ->
                            entry.key.isNotEmpty()
                        }.map { entry ->
                            ChatMember(
                                entry.value,
                                permissionType = ChatMemberPermissionType.OUT.value,
                                updateTime = time
                            )
                        }
                        ChatUtils.setState(mutableState) {
                            copy(allMemberMap = (allMemberMap ?: HashMap()).apply {
                                updateMembers.forEach { member ->
                                    member.userInfo?.encPassport?.let { passport -> put(passport, member) }
                                }
                            })
                        }
                        IM.getInstance().saveGroupMemberInfo(group, updateMembers.map { member ->
                            MessageUtils.toIMUserInfo(group, time, member)
                        })
                    }
                }

                override fun onErrorResponse(code: Int, error: VolleyError?) {
                }
            }
        ).also { RequestDispatcher.dispatch(it) }
    }

    /**
     * An empty or null body returns null, so onResponse gets a null response and does nothing.
     */
    private fun parseUserInfoMap(json: String?): NGBaseDataBean<Map<String, BaseChatUserInfo>>? {
        return if (json.isNullOrEmpty()) {
            null
        } else {
            JsonUtils.fromJsonByToken(json, object : TypeToken<NGBaseDataBean<Map<String, BaseChatUserInfo>>>() {
            })
        }
    }

    /**
     * Registers this instance in the companion map before the request, so getInstance works for
     * this group from then on. On success the home is replaced. Its removeList is rebuilt from the
     * member maps as they are before this reply is applied.
     */
    private fun getGroupChatHome(groupId: String) {
        instances[groupId] = WeakReference(this)
        CommonRequest(
            ChatRequests.getGroupChatHome(groupId),
            { parseGroupChatHome(it) },
            object : ResponseListener<NGBaseDataBean<GroupChatHomeBean>> {
                override fun onResponse(code: Int, response: NGBaseDataBean<GroupChatHomeBean>?) {
                    if (response == null) {
                        return
                    }
                    val data = response.data
                    if (ResponseUtils.isDataSuccess(response) && data != null) {
                        data.updateTime?.toLong()?.let { newUpdateTime ->
                            if (newUpdateTime >= getUpdateTime()) {
                                dispatch(GroupChatAction.ClearNotMember)
                                setUpdateTime(newUpdateTime)
                            }
                        }
                        ChatUtils.setState(mutableState) {
                            copy(groupChatHome = data.apply { removeList = buildMemberList(data) })
                        }
                    } else if (TextUtils.equals("1440400", response.code) || TextUtils.equals("1440404", response.code)) {
                        dispatch(GroupChatAction.NotMember(response.msg?:""))
                        if (response.data?.groupInfo != null) {
                            ChatUtils.setState(mutableState) {
                                copy(groupChatHome = response.data)
                            }
                        }
                    }
                }

                override fun onErrorResponse(code: Int, error: VolleyError?) {
                }
            }
        ).also { RequestDispatcher.dispatch(it) }
    }

    private fun parseGroupChatHome(json: String?): NGBaseDataBean<GroupChatHomeBean>? {
        return if (json.isNullOrEmpty()) {
            null
        } else {
            JsonUtils.fromJsonByToken(json, object : TypeToken<NGBaseDataBean<GroupChatHomeBean>>() {
            })
        }
    }

    /**
     * The base class sees every action first; then the group-specific ones are routed here.
     * Unknown actions fall through to the empty else. State updates run on the calling thread,
     * while the request actions only enqueue work.
     */
    override fun dispatch(viewAction: ViewAction) {
        super.dispatch(viewAction)
        when (viewAction) {
            is GroupChatAction.GetGroupChatHome -> getGroupChatHome(viewAction.groupId)
            is GroupChatAction.FetchUserInfoList -> fetchUserInfoList(viewAction.groupId, viewAction.passports)
            is GroupChatAction.TopMessage -> requestTopMessage(
                viewAction.groupId,
                viewAction.msgId,
                viewAction.content,
                viewAction.messageServerId,
                viewAction.messageClientId
            )
            is GroupChatAction.CancelTopMessage -> requestCancelTopMessage(viewAction.groupId, viewAction.msgId, viewAction.messageServerId)
            is GroupChatAction.ReactEmoji -> requestReactEmojiList(
                viewAction.groupId,
                viewAction.messageServerId,
                viewAction.messageClientId,
                viewAction.emoji,
                viewAction.action,
                viewAction.callback
            )
            is GroupChatAction.UpdateAnnouncement -> updateAnnouncement(viewAction.announcement)
            is GroupChatAction.UpdateTopStatus -> updateTopStatus(viewAction.status)
            is GroupChatAction.UpdateChatMode -> updateChatMode(viewAction.chatMode, viewAction.permissionTypes)
            is GroupChatAction.UpdateNickInGroup -> updateNickInGroup(viewAction.nickInGroup)
            is GroupChatAction.UpdateNickRemark -> updateNickRemark(viewAction.data)
            is GroupChatAction.UpdateHome -> updateHome(viewAction.home)
            is GroupChatAction.UpdateCreamNum -> updateCreamNum(viewAction.num)
            is GroupChatAction.UpdateAlbumNum -> updateAlbumNum(viewAction.num)
            is GroupChatAction.ScrollToBottom -> ChatUtils.postEvent(mutableEvents, GroupChatEvent.ScrollToBottom)
            is GroupChatAction.ClearNotMember -> clearNotMember()
            is GroupChatAction.NotMember -> markNotMember(viewAction.msg)
            is GroupChatAction.ClosePage -> ChatUtils.postEvent(mutableEvents, GroupChatEvent.ClosePage)
            is GroupChatAction.ConvertGroupMembers -> convert2GroupMembers(viewAction.home)
            is GroupChatAction.ConvertFullGroupMembers -> convertToFullGroupMembers(viewAction.members)
            is GroupChatAction.DeltaUpdateMembers -> deltaUpdateMembers(viewAction.members, viewAction.timestamp)
            is GroupChatAction.DeltaRemoveMembers -> deltaRemoveMembers(viewAction.passports, viewAction.timestamp)
            is GroupChatAction.UpdateMemberList -> updateMemberList(viewAction.member, viewAction.memberList, viewAction.timestamp)
            is GroupChatAction.UpdateGroupInfo -> updateGroupInfo(viewAction.groupInfo)
            else -> {}
        }
    }

    /**
     * Removes the registry entry for the loaded group id. If no home ever loaded a group id, the
     * method returns early and leaves any entry in place.
     */
    override fun onCleared() {
        super.onCleared()
        val groupId = mutableState.value?.groupChatHome?.groupInfo?.groupId ?: return
        instances[groupId]?.clear()
        instances.remove(groupId)
    }

    /**
     * The owner is never muted. A mute-all group mutes everyone except admins, as judged by
     * MessageUtils.hasPermission. Otherwise the current user's own isMute decides. A user missing
     * from memberList counts as not muted.
     */
    override fun isMuted(): Boolean {
        val ownerEncPassport = mutableState.value?.groupChatHome?.owner?.userInfo?.encPassport
        if (ownerEncPassport == ProfileManager.profile.encPassport) {
            return false
        }
        val isAdmin = MessageUtils.hasPermission(mutableState.value?.groupChatHome?.groupInfo?.groupId ?: "", ProfileManager.profile.encPassport, ChatMemberPermissionType.ADMIN)
        if (mutableState.value?.groupChatHome?.groupInfo?.isMuteAll == true && !isAdmin) {
            return true
        }
        return mutableState.value?.groupChatHome?.memberList?.firstOrNull {
                it.userInfo?.encPassport == ProfileManager.profile.encPassport
            }?.isMute ?: false
    }

    /**
     * When groupInfo has no conversationId but has a teamId, the id is derived with the NIM team
     * helper and written back into groupInfo. UpdateGroupInfo is then dispatched so observers get
     * the change. With neither value the result is the empty string.
     */
    override fun getConversationId(): String {
        var conversationId = state.value?.groupChatHome?.groupInfo?.conversationId ?: ""
        if (conversationId.isEmpty() && state.value?.groupChatHome?.groupInfo?.teamId!=null && state.value?.groupChatHome?.groupInfo?.teamId?.isNotEmpty() == true) {
            conversationId =
                V2NIMConversationIdUtil.teamConversationId(state.value?.groupChatHome?.groupInfo?.teamId ?: "")
            if(conversationId.isEmpty().not()){
                state.value?.groupChatHome?.groupInfo?.conversationId = conversationId
                state.value?.groupChatHome?.groupInfo?.let {
                    dispatch(GroupChatAction.UpdateGroupInfo(it))
                }
            }
        }
        return conversationId
    }

    /**
     * Handles the group-only popup actions; every other item type goes to the base class.
     */
    override fun onPopupItemClick(
        activity: FragmentActivity,
        itemData: InstantMessageBean,
        inputCallback: InputCallback?,
        item: BaseChatMsgPopupItemBean
    ) {
        when (item.itemType) {
            BaseChatMsgPopupWindow.ItemType.ADD_CREAM -> {
                dismissPopup(activity)
                // Differs from UN_CREAM only in the final argument, which selects the operation.
                val request = ChatRequests.setCreamMessage(getGroupId(), itemData.msgId, itemData.nimMessage?.messageServerId, itemData.nimMessage?.messageClientId, 1)
                NetworkRequest(
                    request,
                    { parseCodeMsg(it) },
                    object : ResponseListener<BaseCodeMsgBean> {
                        override fun onResponse(code: Int, response: BaseCodeMsgBean?) {
                            if (ResponseUtils.isCodeSuccess(response)) {
                                // The cream count is raised locally and not re-fetched, so it can
                                // drift from the server if other clients change it.
                                dispatch(GroupChatAction.UpdateCreamNum((mutableState.value?.groupChatHome?.creamMsgNum ?: 0L) + 1L))
                            } else {
                                ToastUtils.show(Core.context(), response?.msg)
                            }
                        }

                        override fun onErrorResponse(code: Int, error: VolleyError?) {
                            ToastUtils.show(Core.context(), "加入精华失败")
                        }
                    }
                ).also { RequestDispatcher.dispatch(it) }
            }
            BaseChatMsgPopupWindow.ItemType.UN_CREAM -> {
                dismissPopup(activity)
                val request = ChatRequests.setCreamMessage(getGroupId(), itemData.msgId, itemData.nimMessage?.messageServerId, itemData.nimMessage?.messageClientId, 2)
                NetworkRequest(
                    request,
                    { parseCodeMsg(it) },
                    object : ResponseListener<BaseCodeMsgBean> {
                        override fun onResponse(code: Int, response: BaseCodeMsgBean?) {
                            if (ResponseUtils.isCodeSuccess(response)) {
                                // Lowered but clamped at zero: a count of 0 stays 0.
                                dispatch(GroupChatAction.UpdateCreamNum(Math.max((mutableState.value?.groupChatHome?.creamMsgNum?:0L) - 1L, 0L)))
                                ToastUtils.show(Core.context(), "该内容已被移出精华")
                            } else {
                                ToastUtils.show(Core.context(), if (!TextUtils.isEmpty(response?.msg)) response?.msg else "移出精华失败")
                            }
                        }

                        override fun onErrorResponse(code: Int, error: VolleyError?) {
                            ToastUtils.show(Core.context(), "移出精华失败")
                        }
                    }
                ).also { RequestDispatcher.dispatch(it) }
            }
            BaseChatMsgPopupWindow.ItemType.GROUP_ALBUM -> {
                val groupId = getGroupId()?:return
                val mediaData = MediaNewData.fromMessage(itemData)
                // When the message has no media, the list still holds a single null entry.
                AlbumPublishLauncher.launch(activity, groupId, mutableListOf<MessageMedia?>(mediaData?.let { MediaNewData.toMessageMedia(it) }))
                ChatStatistics.trackAlbumEvent("群聊会话_转群相册", groupId)
            }
            BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI -> {
                // Muted users cannot react; the toast uses the shared mute string.
                if (isMuted()) {
                    ToastUtils.showRes(activity, R.string.mute_toast_text)
                    return
                }
                // The emoji is recorded as recent before reacting, so it appears in the recent
                // list even if the request fails.
                RecentEmojiRecorder.record(item.emoji, false)
                reactEmoji(itemData, item.emoji)
            }
            BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI_MORE -> {
                if (isMuted()) {
                    ToastUtils.showRes(activity, R.string.mute_toast_text)
                    return
                }
                EmojiFragment.show(
                    activity,
                    object : EmojiLayout.OnEmojiClickListener {
                        override fun onTouch(event: MotionEvent?) {

                        }

                        // Emojis picked from the full picker go through reactEmoji, which decides
                        // add or remove from the stored reactions.
                        override fun onEmojiClick(emoji: Emoji?, position: Int) {
                            reactEmoji(itemData, emoji)
                        }

                        override fun onTextInput(path: String?) {

                        }
                    },
                    true
                )
            }
            BaseChatMsgPopupWindow.ItemType.TOP -> {
                dismissPopup(activity)
                // Five or more pinned messages switch the title and button text to a warning that
                // the oldest pin will be replaced; the same request is sent either way.
                val msg = if ((mutableState.value?.groupChatHome?.pinMessages?.size ?: 0) >= 5) "置顶该消息，将顶替最早的历史置顶" else "确定置顶消息?"
                BottomDialogSimple.Builder()
                    .setPositiveButton(if ((mutableState.value?.groupChatHome?.pinMessages?.size ?: 0) >= 5) "确认替换" else "确认") {
                        sendTopMessage(itemData, it)
                    }
                    .showCancelButton(true)
                    .setTitle(msg)
                    .show(activity.supportFragmentManager, "topMsgTag")
            }
            BaseChatMsgPopupWindow.ItemType.INVITE_WATCH -> {
                dismissPopup(activity)
                // Uses the profile's mute state for the groupChat scope, not isMuted, which is the
                // group's own mute setting.
                if (ProfileManager.profile.isMuted("groupChat")) {
                    ToastUtils.show(Core.context(), ProfileManager.profile.getMutedMsg("groupChat"))
                    return
                }
                val shareContent = itemData.contentBean as InstantMessageContentBean.ShareContent?

                val contentId = ChatRequestUtils2.getUrlParam(shareContent?.skipUrl, "id")?:""
                val name = mutableState.value?.groupChatHome?.groupInfo?.name?:""
                showShareDialog(itemData, name, activity, contentId)
            }
            BaseChatMsgPopupWindow.ItemType.CANCEL_TOP -> {
                dismissPopup(activity)
                BottomDialogSimple.Builder()
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认") {
                        cancelTopMessage(itemData, it)
                    }
                    .setTitle("确定取消置顶消息?")
                    .show(activity.supportFragmentManager, "unTopMsgTag")

            }
            else -> super.onPopupItemClick(activity, itemData, inputCallback, item)
        }
    }

    /**
     * The base callback runs first. The group handling returns early when there is no activity,
     * message bean or message.
     */
    override fun childHolderCallback(fragment: Fragment?, recyclerViewLocationY: Int?, inputCallback: InputCallback?, holderClickData: BaseChatMsgItemAdapter.HolderClickData?) {
        super.childHolderCallback(fragment, recyclerViewLocationY, inputCallback, holderClickData)
        val activity = fragment?.activity ?: return
        val itemData = holderClickData?.msgBean?:return
        val messageBean = itemData.message ?: return

        when(holderClickData.clickType) {
            BaseChatMsgItemAdapter.ClickType.AVATAR_CLICK -> {
                // checkGroupDisableState toasts and blocks when the user has left the group.
                if (checkGroupDisableState()) return
                val passport = MessageUtils.toEncPassport(messageBean.senderId)
                // Uses allMemberMap, so the profiles of removed members can still be opened; a
                // member with no userId does nothing.
                val memberMap = mutableState.value?.allMemberMap ?: return
                val member = memberMap[passport] ?: return
                val bizUserId = member.userInfo?.userId
                if (bizUserId.isNullOrEmpty()) {
                    return
                }
                PrivateChatRouter.openUserProfile(activity, bizUserId)
            }
            BaseChatMsgItemAdapter.ClickType.AVATAR_LONG_CLICK -> {
                if (isMuted()) {
                    ToastUtils.showRes(activity, R.string.mute_toast_text)
                    return
                }
                if (checkGroupDisableState()) return
                val passport = MessageUtils.toEncPassport(messageBean.senderId)
                // Reads memberMap, which holds only current owner and members, so mentioning a
                // removed member uses empty names.
                val nickName = mutableState.value?.memberMap?.get(passport)
                    ?.userInfo?.nick ?: ""
                val nickInGroup = mutableState.value?.memberMap?.get(passport)
                    ?.userInfo?.nickInGroup ?: ""
                inputCallback?.mentionUser(
                    BaseChatUserInfo(
                        nick = nickName,
                        encPassport = passport,
                        nickInGroup = nickInGroup
                    )
                )
            }
            BaseChatMsgItemAdapter.ClickType.CONTENT_CLICK -> {
                when(messageBean.msgType) {
                    InstantMessageType.SHARE_CONTENT.value() -> {
                        if (checkGroupDisableState()) return
                        val shareContent = messageBean.contentBean as InstantMessageContentBean.ShareContent? ?: return
                        val skipUrl = shareContent.skipUrl ?: return
                        PrivateChatRouter.openUrl(activity, skipUrl)
                        ChatStatistics.trackClickEvent("会话页消息卡片", holderClickData.msgBean.message.chatId, "",
                            (holderClickData.msgBean.message.contentBean as InstantMessageContentBean.ShareContent?)?.skipUrl ?:"")
                    }
                    InstantMessageType.GIFT.value() -> {
                        val giftBean = messageBean.contentBean as InstantMessageContentBean.Gift?
                            ?: return
                        // Only the receiver can open a gift, and only while it is not yet
                        // CONSUMED.
                        if (giftBean.receiver != IM.getInstance().passport) {
                            return
                        }
                        if (InstanceMessageStatus.isStatus(
                                messageBean,
                                InstanceMessageStatus.CONSUMED
                            )
                        ) {
                            return
                        }
                        // Posted directly on the events holder and not through ChatUtils.postEvent
                        // as the other events are.
                        mutableEvents.postValue(
                            GroupChatEvent.ShowGift(
                                itemData.message,
                                giftBean
                            )
                        )
                        ChatStatistics.trackClickEvent("会话页礼物查看", mutableState.value?.groupChatHome?.groupInfo?.groupId, "",
                            giftBean.giftInfo?.giftId.toString())
                    }
                }
            }
            BaseChatMsgItemAdapter.ClickType.PRAISE -> {
                // Praise and recommend both update the message through IM with the same builder;
                // only the tracking differs.
                IM.getInstance().updateMessage(ChatUtils.buildPraiseMessage(messageBean, true))
                ChatStatistics.trackPraise(messageBean.chatId, true)
            }
            BaseChatMsgItemAdapter.ClickType.CANCEL_PRAISE -> {
                IM.getInstance().updateMessage(ChatUtils.buildPraiseMessage(messageBean, false))
                ChatStatistics.trackPraise(messageBean.chatId, false)
            }
            BaseChatMsgItemAdapter.ClickType.RECOMMEND -> {
                IM.getInstance().updateMessage(ChatUtils.buildPraiseMessage(messageBean, true))
                ChatStatistics.trackClickEvent("message_like", messageBean.chatId, "", (messageBean.contentBean as InstantMessageContentBean.ShareContent?)?.skipUrl ?:"")
            }
            BaseChatMsgItemAdapter.ClickType.CANCEL_RECOMMEND -> {
                IM.getInstance().updateMessage(ChatUtils.buildPraiseMessage(messageBean, false))
                ChatStatistics.trackClickEvent("message_unlike",  messageBean.chatId, "", (messageBean.contentBean as InstantMessageContentBean.ShareContent?)?.skipUrl ?:"")
            }
            BaseChatMsgItemAdapter.ClickType.CREAM_TAG -> {
                CreamListFragment.start(activity, mutableState.value?.groupChatHome?.groupInfo?.groupId, messageBean.msgId.toString(), messageBean.nimMessage?.messageServerId)
            }
            BaseChatMsgItemAdapter.ClickType.RE_EDIT -> {
                if (InstantMessageType.isType(messageBean.msgType, InstantMessageType.TEXT)) {
                    inputCallback?.setInputText((messageBean.contentBean as InstantMessageContentBean.Text?)?.text?:"")
                }
            }
            BaseChatMsgItemAdapter.ClickType.REACT_EMOJI -> {
                // The clicked chip carries its emoji data in a view tag. isSelected means the user
                // already reacted, so the click removes the reaction.
                val emojiData = holderClickData.view.getTag(R.id.click_emoji_tag) as? ReactEmojiViewData.Item
                if (emojiData != null) {
                    doReactEmojiOfMessage(messageBean, emojiData.emoji, emojiData.isSelected)
                }
            }
            BaseChatMsgItemAdapter.ClickType.REACT_EMOJI_LONG_CLICK -> {
                if (holderClickData.view !is GroupChatReactEmojiView) {
                    return
                }
                val idData = (holderClickData.view as GroupChatReactEmojiView).emojiData
                val emoji = if (idData is ReactEmojiViewData.Item) idData.emoji else ""
                val messageId = messageBean.nimMessage?.messageServerId ?: ""
                val groupId = getGroupId() ?: ""
                // The list of reacting users is fetched only when the emoji, group id and server
                // message id are all present.
                if (TextUtils.isEmpty(emoji) || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(messageId)) {
                    return
                }
                GroupChatDataHelper.fetchReactEmojiUsers(
                    groupId,
                    messageId,
                    emoji,
                    { users ->
                        (holderClickData.view as? GroupChatReactEmojiView)?.showReactUsers(emoji, users)
                    },
                    {
                        (holderClickData.view as? GroupChatReactEmojiView)?.dismissReactUsers()
                    }
                )

            }
            else -> {}
        }
    }

    /**
     * Plain accessors; this class stores the cursor, version and timestamp values but only callers
     * set or read them.
     */
    fun getHistoryCursor(): Long {
        return historyCursor
    }

    fun setHistoryCursor(newCursor: Long) {
        historyCursor = newCursor
    }

    fun getSessionVersion(): Long {
        return sessionVersion
    }

    fun setSessionVersion(newVersion: Long) {
        sessionVersion = newVersion
    }

    /**
     * Keeps the old conversationId when the new groupInfo's is null or empty. The current state
     * object is changed in place and then set again so observers are notified. If no home is
     * loaded, the groupInfo is dropped.
     */
    fun updateGroupInfo(groupInfo: GroupInfo) {
        val conversationId = mutableState.value?.groupChatHome?.groupInfo?.conversationId
        mutableState.value?.also {
            if (groupInfo.conversationId.isNullOrEmpty()) {
                groupInfo.conversationId = conversationId
            }
            it.groupChatHome?.groupInfo = groupInfo
            ChatUtils.setState(mutableState) {
                it
            }
        }
    }

    /**
     * Null until a group home with groupInfo has been loaded; many actions return early on that.
     */
    fun getGroupId(): String? {
        return mutableState.value?.groupChatHome?.groupInfo?.groupId
    }

    fun getLastTimestamp(): Long {
        return lastTimestamp
    }

    fun setLastTimestamp(newTimestamp: Long) {
        lastTimestamp = newTimestamp
    }

    fun getUpdateTime(): Long {
        return updateTime
    }

    fun setUpdateTime(newVersion: Long) {
        updateTime = newVersion
    }

    /**
     * Defaults to 0 when no group info is loaded.
     */
    fun getGroupStatus(): Int {
        return state.value?.groupChatHome?.groupInfo?.status?:0
    }

    fun getPendingReact(): ReactEmojiMsgInfo? {
        return pendingReact
    }

    fun clearPendingReact() {
        pendingReact = null
    }

    /**
     * Looks up whether the user already reacted with this emoji in the NIM local extension, which
     * decides between add and remove.
     */
    fun reactEmoji(itemData: InstantMessageBean, emoji: Emoji?) {
        doReactEmojiOfMessage(
            itemData,
            emoji?.name,
            NimLocalExtensionHelper.hasReacted(itemData.nimMessage, emoji?.name)
        )
    }


    /**
     * Invite items are tracked with message id, group id and the card's id parameter; all other
     * items are tracked by their display text.
     */
    override fun reportPopupItemClick(activity: FragmentActivity, item: BaseChatMsgPopupItemBean, msgBean: InstantMessageBean) {
        super.reportPopupItemClick(activity, item, msgBean)
        if (item.itemType == BaseChatMsgPopupWindow.ItemType.INVITE_WATCH) {
            (msgBean.contentBean as InstantMessageContentBean.ShareContent?)?.let {
                ChatStatistics.trackEvent("群聊_邀人围观", msgBean.msgId.toString() + "_" + getGroupId() + "_" + ChatRequestUtils2.getUrlParam(it.skipUrl, "id"))
            }
        } else {
            ChatStatistics.trackPopupItem("群聊会话_${item.text}")
        }
    }

    /**
     * Base items come first and take the not-member flag into account. Share cards with cardType 1
     * get an invite item. Managers get pin or unpin on most message types, chosen by whether msgId
     * is already pinned. Managers also get cream items on the listed media and text types, chosen
     * by the message label. Media messages get the album item when uploads are switched on or the
     * user is a manager.
     */
    override fun buildPopupItems(
        popupItemList: ArrayList<BaseChatMsgPopupWindow.ItemType>,
        popupItemTopList: ArrayList<BaseChatMsgPopupWindow.ItemType>,
        msg: InstantMessageBean
    ) {
        addBasePopupItems(popupItemList, msg, notMember)

        if (InstantMessageType.isType(msg.msgType, InstantMessageType.SHARE_CONTENT)) {
            (msg.contentBean as InstantMessageContentBean.ShareContent?)?.also {
                if (it.cardType == 1) popupItemList.add(BaseChatMsgPopupWindow.ItemType.INVITE_WATCH)
            }
        }
        if (InstantMessageType.isNotType(msg.msgType, InstantMessageType.GIFT)
            && InstantMessageType.isNotType(msg.msgType, InstantMessageType.SUBMIT_RESUME)
            && InstantMessageType.isNotType(msg.msgType, InstantMessageType.GROUP_WELCOME)//群聊欢迎消息
            && InstantMessageType.isNotType(msg.msgType, InstantMessageType.CARD)//卡片消息
            && InstantMessageType.isNotType(msg.msgType, InstantMessageType.EMOJI)//表情消息
        ) {
            if (getGroupId() != null){
                if (MessageUtils.isGroupManager(getGroupId()?:"")){
                    mutableState.value?.groupChatHome?.also { home ->
                        if (home.pinMessages?.find { it.msgId == msg.msgId } == null) {
                            // 置顶
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.TOP)
                        } else {
                            // 取消置顶
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.CANCEL_TOP)
                        }
                    }
                }
            }
        }

        if (getGroupId() != null && (
                    MessageUtils.isGroupManager(getGroupId()?:"") &&
                    (InstantMessageType.isType(msg.msgType, InstantMessageType.TEXT) || InstantMessageType.isType(msg.msgType, InstantMessageType.IMAGE) || InstantMessageType.isType(msg.msgType, InstantMessageType.LIVE_PHOTO) || InstantMessageType.isType(msg.msgType, InstantMessageType.VOICE) || InstantMessageType.isType(msg.msgType, InstantMessageType.VIDEO) || InstantMessageType.isType(msg.msgType, InstantMessageType.FILE) || InstantMessageType.isType(msg.msgType, InstantMessageType.SHARE_CONTENT))))
        {
            if (msg.label == InstantMessageLabel.CREAM.value()) {
                // 移出精华
                popupItemList.add(BaseChatMsgPopupWindow.ItemType.UN_CREAM)
            } else {
                popupItemList.add(BaseChatMsgPopupWindow.ItemType.ADD_CREAM)
            }
        }

        if (getGroupId() != null) {
            if (InstantMessageType.isType(msg.msgType, InstantMessageType.IMAGE) ||
                InstantMessageType.isType(msg.msgType, InstantMessageType.VIDEO) ||
                InstantMessageType.isType(msg.msgType, InstantMessageType.LIVE_PHOTO)) {
                // 群相册上传开关打开时所有人可见，未打开时仅管理员和群主可见
                val albumUploadEnabled = mutableState.value?.groupChatHome?.groupInfo?.albumUploadSwitch == 1
                if (albumUploadEnabled || getGroupId()?.let { MessageUtils.isGroupManager(it) } == true) {
                    popupItemList.add(BaseChatMsgPopupWindow.ItemType.GROUP_ALBUM)
                }
            }
        }

        // 加个快捷表态， 除了卡片其他都能加
        if (InstantMessageType.isNotType(msg.msgType, InstantMessageType.CARD)) {
            // Four identical quick-reaction slots plus the more button; on click, each slot's
            // emoji comes from its item bean.
            popupItemTopList.add(BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI)
            popupItemTopList.add(BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI)
            popupItemTopList.add(BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI)
            popupItemTopList.add(BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI)
            popupItemTopList.add(BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI_MORE)
        }
    }

    /**
     * Applies the changed message to the current state in place, then sets the same instance again
     * so observers are told.
     */
    override fun updateMsg(changedMsgBean: Pair<String, InstantMessageBean>) {
        mutableState.value?.also {
            it.applyChangedMsg(changedMsgBean)
            ChatUtils.setState(mutableState) {
                it
            }
        }
    }

}
