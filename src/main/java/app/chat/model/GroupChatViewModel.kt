/*
 * Backs the group chat page with one LiveData of GroupChatViewState (the group home bean, the map
 * of current members and a fuller map that also keeps departed members) plus a separate stream of
 * ChatUiEvent. Most changes go through dispatch: every action is first handed to the base class's
 * onViewAction and is then routed either to a Volley request (group detail, user lookup, pin and
 * unpin, emoji reaction) or to a small reducer that copies the state and republishes it. Request
 * callbacks feed back into dispatch; for example, a successful pin dispatches FetchHome, and a
 * fresh enough home dispatches Refresh, which clears the kicked flag. loadGroupHome registers the
 * instance in a companion map keyed by groupId and onCleared removes it, so getPermissionType2 can
 * read another page's state. The long-press menu and the item click handlers decide which entries
 * and actions to offer from the message type, the user's role, notMember and the mute rules.
 */
package app.chat.model

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.groupchat.GroupAlbumPublishHelper
import analytics.GalaxyReporter
import statistics.ChatStatistics
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.pc.NickRemarkData
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.reply.view.emoji.EmojiFragment
import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat.nim.NimLocalExtensionHelper
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.basic.BaseChatMsgVM
import com.netease.newsreader.chat.session.basic.BaseChatViewAction
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgPopupItemBean
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.basic.bean.ConfigInfo
import com.netease.newsreader.chat.session.basic.view.input.ChatInputListener
import com.netease.newsreader.chat.session.basic.view.popup.BaseChatMsgPopupWindow
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.bean.MuteInfo
import com.netease.newsreader.chat.session.group.chat.ReactEmojiAction
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.session.group.chat.cream.CreamListFragment
import com.netease.newsreader.chat.session.group.chat.view.GroupChatReactEmojiView
import com.netease.newsreader.chat.session.group.chat.view.ReactTag
import com.netease.newsreader.chat.session.group.file.GroupFilePage
import com.netease.newsreader.chat.util.ChatLiveDataHolder
import com.netease.newsreader.chat.util.ChatUtils2
import com.netease.newsreader.chat.util.GroupStateCache
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.notNullOrEmpty
import com.netease.newsreader.chat.util.sendEvent
import com.netease.newsreader.chat.util.setState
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
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil
import app.emoji.EmojiFrequent
import app.util3.JsonUtils
import app.net.volley.ResponseListener
import app.video2.fromMessage as toMediaItem
import app.video2.toMessageMedia
import chat.emoji.EmojiPopupWindow
import request.BodyRequest
import request.ConfiguredRequest
import app.R
import request.helpers.ResponseCodeChecker
import com.netease.community.biz.AppRouter
import app.scheme.SchemeRouter
import sharing.ChatShareParams
import volley.VolleyManager
import java.lang.ref.WeakReference
import kotlin.math.max
import com.netease.newsreader.chat.session.group.chat.ReactEmojiListData
import parser.Parser2
import viewmodel.BaseViewModel
import app.res.ColorRes2

/**
 * 群聊页面 ViewModel。
 */
open class GroupChatViewModel : BaseChatMsgVM() {

    /**
     * The registry is filled by loadGroupHome and emptied by onCleared. It holds weak references,
     * so an entry cannot keep a cleared ViewModel alive, and a lookup can yield null once the
     * instance has been collected.
     */
    companion object {
        /**
         * 群聊 VM 实例池，按 groupId 维护一份。
         */
        private val instancesByGroupId: MutableMap<String, WeakReference<GroupChatViewModel>> = LinkedHashMap()

        /**
         * Returns null when no instance has loaded this group, or when the referenced instance is
         * gone.
         */
        fun getInstance(groupId: String): GroupChatViewModel? = instancesByGroupId[groupId]?.get()

        /**
         * 根据 groupChatHome 的 memberList 和 owner 查询指定用户在群内的权限类型。
         */
        fun getPermissionType2(groupId: String?, userEncPassport: String): Int {
            // A null groupId is looked up as an empty key. If no live instance is found, the call
            // yields null, this check fails, and the later lookups on a null state fall through to
            // OUT. An instance whose user was kicked answers OUT at once; false is passed so this
            // query never shows a toast.
            if (getInstance(groupId ?: "")?.checkGroupDisableState(false) == true) {
                return ChatMemberPermissionType.OUT.value
            }
            val state = getInstance(groupId ?: "")?.state?.value
            // The member list is checked before the owner. A listed member whose permissionType is
            // null counts as MEMBER. For example, a user found in memberList with no type returns
            // MEMBER without the owner being looked at.
            val fromMembers = state?.groupChatHome?.memberList?.firstOrNull { it.encPassport == userEncPassport }
            if (fromMembers != null) {
                return fromMembers.permissionType ?: ChatMemberPermissionType.MEMBER.value
            }
            // A user who is neither listed nor the owner is OUT. A matching owner with no stored
            // type falls back to OWNER.
            return if (state?.groupChatHome?.owner?.encPassport == userEncPassport) {
                state?.groupChatHome?.owner?.permissionType ?: ChatMemberPermissionType.OWNER.value
            } else {
                ChatMemberPermissionType.OUT.value
            }
        }
    }

    /**
     * The state starts as an empty GroupChatViewState, so the reducers below can rely on a
     * non-null value. They still return early on null.
     */
    private val mutableState = MutableLiveData(GroupChatViewState())

    val state: LiveData<GroupChatViewState> get() = mutableState

    /**
     * Events are written by handleKicked, clearKicked, dispatch (RefreshView and Dismiss) and the
     * gift click. Outside code can only observe them through events.
     */
    private val viewEvents = ChatLiveDataHolder<ChatUiEvent>()

    val events: LiveData<ChatUiEvent> get() = viewEvents


    // <editor-fold defaultstate="collapsed" desc="get set">
    /**
     * 群是否被封禁。
     */
    val isGroupBanned: Boolean
        get() = state.value?.groupChatHome?.groupInfo?.isBanned == true

    /**
     * Set by handleKicked and reset by clearKicked. It gates avatar and card clicks, the base
     * popup items and the static permission lookup.
     */
    private var notMember = false

    /**
     * The toast appears only when the flag is set and showToast is true. The return value is the
     * flag alone, so callers use it as a guard whether or not a toast is shown.
     */
    fun checkGroupDisableState(showToast: Boolean = true): Boolean {
        if (notMember && showToast) {
            ToastUtils.showToast(Core.context(), "您已不是本群成员，无法查看")
        }
        return notMember
    }

    // conversationId 为空时由 teamId 生成，并回写到群信息中。
    fun getConversationId(): String {
        // The id is resolved lazily. If groupInfo already holds a conversationId, that id is
        // returned untouched. Otherwise it is derived from a non-empty teamId through the SDK's
        // teamConversationId. The result is empty when both ids are missing.
        var currentId = state.value?.groupChatHome?.groupInfo?.conversationId.orEmpty()
        if (currentId.isEmpty()) {
            state.value?.groupChatHome?.groupInfo?.teamId?.takeIf { it.isNotEmpty() }?.let { teamId ->
                currentId = V2NIMConversationIdUtil.teamConversationId(teamId)
                // Only a non-empty derived id is written back. It is stored in the current
                // groupInfo object in place.
                if (currentId.isNotEmpty()) {
                    state.value?.groupChatHome?.groupInfo?.conversationId = currentId
                    // Dispatching UpdateGroupInfo runs updateGroupInfo, which republishes the
                    // state, so observers see the id that was just derived.
                    state.value?.groupChatHome?.groupInfo?.let { dispatch(GroupChatAction.UpdateGroupInfo(it)) }
                }
            }
        }
        return currentId
    }

    val groupId: String?
        get() = mutableState.value?.groupChatHome?.groupInfo?.groupId

    /**
     * Returns 0 when the home or its groupInfo has not loaded yet.
     */
    val groupStatus: Int
        get() = state.value?.groupChatHome?.groupInfo?.status ?: 0

    val groupName: String
        get() = state.value?.groupChatHome?.groupInfo?.name.orEmpty()

    /**
     * 群首页数据最近一次的更新时间。
     */
    var lastUpdateTime = 0L

    var latestSeq = 0L
    var unreadCount = 0L
    var lastRequestTime: Long = 0L

    /**
     * Written by reactEmoji before its request is sent, exposed by getPendingReaction, and reset
     * to null by clearEmojiPenalWhenFragmentDestroyed.
     */
    private var pendingReaction: ReactEmojiMsgInfo? = null

    fun getPendingReaction(): ReactEmojiMsgInfo? = pendingReaction

    /** 清理待处理的表态信息。 */
    fun clearEmojiPenalWhenFragmentDestroyed() {
        // Only the field is reset. A reaction request already in flight still runs its success
        // callback against the message bean.
        pendingReaction = null
    }


    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="网络请求 获取数据">
    /**
     * 更新了群信息。
     */
    fun updateGroupInfo(groupInfo: GroupInfo) {
        // The old id is read before the new info is installed, so it can be carried over.
        val oldConversationId = mutableState.value?.groupChatHome?.groupInfo?.conversationId
        // Nothing happens when there is no state yet.
        val currentState = mutableState.value ?: return
        // An incoming groupInfo without a conversationId inherits the current one. This keeps an
        // id that getConversationId derived earlier, since getConversationId itself dispatches
        // UpdateGroupInfo with the same object.
        if (groupInfo.conversationId.isNullOrEmpty()) {
            groupInfo.conversationId = oldConversationId
        }
        // The home is changed in place rather than copied, and the same state object goes back
        // through setState. When the home is null, the assignment is silently skipped.
        currentState.groupChatHome?.groupInfo = groupInfo
        mutableState.setState { currentState }
    }

    /**
     * 修改群公告。
     */
    private fun updateAnnouncement(newAnnouncement: String) {
        // The home and groupInfo are copied. If either is null, the announcement is dropped and
        // the state is republished unchanged.
        mutableState.setState {
            copy(groupChatHome = groupChatHome?.let { home ->
                home.copy(groupInfo = home.groupInfo?.copy(announcement = newAnnouncement))
            })
        }
    }

    /**
     * 修改群文件数。
     */
    private fun updateFileNum(num: Long) {
        // A null home leaves the state unchanged.
        mutableState.setState {
            copy(groupChatHome = groupChatHome?.copy(fileNum = num))
        }
    }

    /**
     * 修改群消息提醒方式，并且更新提醒消息类型。
     */
    private fun updateNotifyMode(newMode: Int, notifyMsgType: List<Int>) {
        // The mode and the notify types are changed only when userConfigInfo already exists.
        // Unlike updateConfigStatus, this method never creates a config.
        mutableState.setState {
            copy(groupChatHome = groupChatHome?.let { home ->
                home.copy(userConfigInfo = home.userConfigInfo?.copy(chatMode = newMode, notifyMsgType = notifyMsgType))
            })
        }
    }

    /**
     * 修改个人配置的状态值，没有配置时新建一份。
     */
    private fun updateConfigStatus(newStatus: Int) {
        // copy(newStatus) sets the first constructor parameter of ConfigInfo positionally. When
        // there is no config yet, a new one is built from the status alone.
        mutableState.setState {
            copy(groupChatHome = groupChatHome?.let { home ->
                home.copy(userConfigInfo = home.userConfigInfo?.copy(newStatus) ?: ConfigInfo(newStatus))
            })
        }
    }

    /**
     * 修改精华消息条数。
     */
    private fun updateCreamMsgNum(num: Long) {
        // Receives the new cream count from dispatch, which the ADD_CREAM and UN_CREAM handlers
        // compute from the old value.
        mutableState.setState {
            copy(groupChatHome = groupChatHome?.copy(creamMsgNum = num))
        }
    }

    /**
     * 刷新群内个人名字信息。
     */
    private fun updateNickInGroup(nickInGroup: String) {
        // The current user's entries in the home and in both maps are changed in place. copy is
        // then called with positional arguments, so this depends on GroupChatViewState declaring
        // groupChatHome, chatMembersMap and fullChatMembersMap in that order.
        mutableState.setState {
            val home = groupChatHome
            home?.getMemberInfo(ProfileManager.getProfile().encPassport)?.userInfo?.nickInGroup = nickInGroup
            copy(
                home,
                updateNickInGroupOfMap(chatMembersMap, nickInGroup),
                updateNickInGroupOfMap(fullChatMembersMap, nickInGroup)
            )
        }
    }

    /**
     * The map is mutated in place and returned as is; a null map stays null. The entry is found by
     * key, using the current user's encPassport.
     */
    private fun updateNickInGroupOfMap(
        map: HashMap<String, ChatMember>?,
        nickInGroup: String
    ): HashMap<String, ChatMember>? {
        map?.get(ProfileManager.getProfile().encPassport)?.userInfo?.nickInGroup = nickInGroup
        return map
    }

    /**
     * 刷新成员备注名，并保存群首页数据。
     */
    private fun updateNickRemark(data: NickRemarkData) {
        // The same in-place edit as updateNickInGroup, but for any member named by
        // data.encPassport.
        mutableState.setState {
            val home = groupChatHome
            home?.getMemberInfo(data.encPassport)?.userInfo?.nickRemark = data.nickRemark
            copy(home, updateNickRemarkOfMap(chatMembersMap, data), updateNickRemarkOfMap(fullChatMembersMap, data))
        }
        // After republishing, the home is read back from the state and persisted through
        // ChatUtils2. This happens only when both the home and the groupId are present.
        mutableState.value?.groupChatHome?.let { home ->
            groupId?.let { ChatUtils2.saveGroupChatListItemAndUserInfo(it, home) }
        }
    }

    private fun updateNickRemarkOfMap(
        map: HashMap<String, ChatMember>?,
        data: NickRemarkData
    ): HashMap<String, ChatMember>? {
        // Unlike updateNickInGroupOfMap, the entry is found by scanning the values for a matching
        // userInfo.encPassport, not by key. Only the first match is changed.
        map?.values?.firstOrNull { it.userInfo?.encPassport == data.encPassport }?.userInfo?.nickRemark = data.nickRemark
        return map
    }

    /**
     * 替换群首页数据，新数据没有 conversationId 时沿用旧值。
     */
    private fun updateGroupChatHome(groupChatHome: GroupChatHomeBean?) {
        // The comparison `isEmpty() != false` is true when the new home, its groupInfo or its id
        // is null, or when the id is empty. In every such case the old conversationId is copied
        // onto the new bean, and the copy is a no-op when groupInfo is null.
        val conversationId = mutableState.value?.groupChatHome?.groupInfo?.conversationId
        if (groupChatHome?.groupInfo?.conversationId?.isEmpty() != false) {
            groupChatHome?.groupInfo?.conversationId = conversationId
        }
        // A null home leaves the state as it was; copy() only republishes it.
        mutableState.setState {
            groupChatHome?.let { copy(groupChatHome = it) } ?: copy()
        }
    }

    /**
     * 本地还没有成员信息时，用数据库中的用户信息填充全量成员表。
     */
    private fun initMembersFromLocal(imUserList: List<IMUserInfoBean>) {
        // The map is filled only while the full map is null or empty, so local data never
        // overwrites members that have already been loaded.
        if (mutableState.value?.fullChatMembersMap.isNullOrEmpty()) {
            val membersMap = HashMap<String, ChatMember>()
            for (bean in imUserList) {
                // Users without a passport are skipped. Each key is the encrypted passport, which
                // is the same key avatar clicks build from senderId.
                if (!bean.passport.isNullOrEmpty()) {
                    val encPassport = MessageUtils.encryptPassport(bean.passport)
                    val userInfo = BaseChatUserInfo(
                        nick = bean.name,
                        encPassport = encPassport,
                        head = bean.avatar,
                        isSystem = bean.userType == 1
                    )
                    // A missing mute JSON is parsed as an empty string. userType 1 is stored as
                    // isSystem.
                    val muteInfo = JsonUtils.fromJson(bean.muteInfoJson ?: "", MuteInfo::class.java)
                    membersMap[encPassport] = ChatMember(userInfo, bean.permission, muteInfo, bean.updateTime)
                }
            }
            mutableState.setState { copy(fullChatMembersMap = membersMap) }
        }
    }

    /**
     * 由群首页数据重建成员表，全量表中额外保留已移出的成员。
     */
    private fun updateMembersMap(groupChatHome: GroupChatHomeBean) {
        // Both maps are rebuilt from scratch and replace the old ones. Entries without an
        // encPassport are dropped.
        val membersMap = HashMap<String, ChatMember>()
        val fullMembersMap = HashMap<String, ChatMember>()
        // The owner and every listed member get the home's updateTime stamped in place, or 0 when
        // it is absent. The stamp goes on the bean's own objects.
        groupChatHome.owner?.let { owner ->
            owner.updateTime = groupChatHome.updateTime ?: 0L
            owner.userInfo?.encPassport?.let { encPassport ->
                membersMap[encPassport] = owner
                fullMembersMap[encPassport] = owner
            }
        }
        groupChatHome.memberList?.forEach { member ->
            member.updateTime = groupChatHome.updateTime ?: 0L
            member.userInfo?.encPassport?.let { encPassport ->
                membersMap[encPassport] = member
                fullMembersMap[encPassport] = member
            }
        }
        // Removed members go into the full map only, and they are added last. If a user appears
        // both in memberList and in removeList, the full map keeps the removed entry, while the
        // current map keeps the member entry.
        groupChatHome.removeList?.forEach { member ->
            member.userInfo?.encPassport?.let { encPassport ->
                fullMembersMap[encPassport] = member
            }
        }
        mutableState.setState { copy(chatMembersMap = membersMap, fullChatMembersMap = fullMembersMap) }
    }

    /**
     * 将指定成员移出群，移出的成员加入 removeList。
     */
    private fun removeMembers(deltaMemberList: List<String>, updateTime: Long) {
        // An empty delta, or a missing home, is a no-op.
        if (deltaMemberList.isEmpty()) {
            return
        }
        val home = mutableState.value?.groupChatHome ?: return
        var owner = home.owner
        val memberList = home.memberList?.toMutableList() ?: ArrayList()
        val removeList = home.removeList?.toMutableList() ?: ArrayList()
        for (encPassport in deltaMemberList) {
            // When the owner is among the removed ids, an OUT copy stamped with updateTime is
            // appended to removeList and the owner becomes null. The same id is still checked
            // against memberList afterwards.
            if (TextUtils.equals(owner?.encPassport ?: "", encPassport)) {
                owner?.let {
                    removeList.add(
                        it.copy(permissionType = ChatMemberPermissionType.OUT.value, updateTime = updateTime)
                    )
                }
                owner = null
            }
            // For each id, only the first matching member is moved to removeList as an OUT copy.
            val index = memberList.indexOfFirst { TextUtils.equals(it.userInfo?.encPassport ?: "", encPassport) }
            if (index >= 0) {
                removeList.add(
                    memberList[index].copy(permissionType = ChatMemberPermissionType.OUT.value, updateTime = updateTime)
                )
                memberList.removeAt(index)
            }
        }
        // The setState lambda copies its own groupChatHome but takes owner, memberList and
        // removeList from the locals computed above. Unlike resetMembers, groupInfo.memberNum is
        // left as it was.
        mutableState.setState {
            copy(
                groupChatHome = groupChatHome?.copy(
                    owner = owner,
                    memberList = memberList,
                    removeList = removeList,
                    updateTime = updateTime
                )
            )
        }
    }

    /**
     * 用新的群主和成员列表替换旧数据，不在新列表中的旧成员加入 removeList。
     */
    private fun resetMembers(newOwner: ChatMember, newMemberList: List<ChatMember>, updateTime: Long) {
        // Old members missing from the new list are appended to removeList as OUT copies stamped
        // with updateTime. If the old list was empty, nothing is appended.
        val home = mutableState.value?.groupChatHome ?: return
        val memberList = home.memberList?.toMutableList() ?: ArrayList()
        val removeList = home.removeList?.toMutableList() ?: ArrayList()
        val owner = newOwner.copy(updateTime = updateTime)
        // When the new list is empty, every old member is moved out. Example: old A, B, C with new
        // list empty gives removeList +A, B, C.
        if (memberList.isNotEmpty() && newMemberList.isEmpty()) {
            for (member in memberList) {
                removeList.add(
                    member.copy(permissionType = ChatMemberPermissionType.OUT.value, updateTime = updateTime)
                )
            }
        } else if (memberList.isNotEmpty() && newMemberList.isNotEmpty()) {
            val newEncPassports = newMemberList.map { it.userInfo?.encPassport }
            for (member in memberList) {
                if (!newEncPassports.contains(member.userInfo?.encPassport)) {
                    removeList.add(
                        member.copy(permissionType = ChatMemberPermissionType.OUT.value, updateTime = updateTime)
                    )
                }
            }
        }
        mutableState.setState {
            copy(groupChatHome = groupChatHome?.let { current ->
                current.copy(
                    groupInfo = current.groupInfo?.copy(memberNum = newMemberList.size + 1),
                    owner = owner,
                    memberList = newMemberList,
                    removeList = removeList,
                    updateTime = updateTime
                )
            })
        }
    }

    /**
     * 新增或更新成员，群主信息单独更新。
     */
    private fun addOrUpdateMembers(deltaMemberList: List<ChatMember>, updateTime: Long) {
        // An empty delta, or a missing home, is a no-op.
        if (deltaMemberList.isEmpty()) {
            return
        }
        val home = mutableState.value?.groupChatHome ?: return
        // The owner's updateTime is refreshed even when no delta entry replaces the owner.
        var owner = home.owner?.copy(updateTime = updateTime)
        val memberList = home.memberList?.toMutableList() ?: ArrayList()
        for (member in deltaMemberList) {
            val encPassport = member.userInfo?.encPassport ?: ""
            // Every existing entry with the same id is removed first, so an update never leaves
            // duplicates.
            memberList.removeAll { TextUtils.equals(it.userInfo?.encPassport ?: "", encPassport) }
            // A delta entry whose id matches the owner replaces the owner and is not added to
            // memberList. Example: with owner O and delta O2 (same id) plus X, the owner becomes
            // O2 and only X is appended.
            if (TextUtils.equals(encPassport, owner?.encPassport ?: "")) {
                owner = member.copy(updateTime = updateTime)
                continue
            }
            memberList.add(member.copy(updateTime = updateTime))
        }
        mutableState.setState {
            copy(groupChatHome = groupChatHome?.copy(owner = owner, memberList = memberList, updateTime = updateTime))
        }
    }

    /**
     * 处理被踢出群逻辑。
     */
    private fun handleKicked(reason: String) {
        // The flag is set before the Disable event is sent, so guards already hold when observers
        // react. The disabled mark is stored in GroupStateCache only when the conversationId is
        // non-empty.
        notMember = true
        viewEvents.sendEvent(ChatUiEvent.Disable(reason))
        mutableState.value?.groupChatHome?.groupInfo?.conversationId?.notNullOrEmpty()?.let {
            GroupStateCache.setDisabled(it, true)
        }
    }

    /**
     * 重置禁用状态。
     */
    private fun clearKicked() {
        // Reached through GroupChatAction.Refresh, which loadGroupHome dispatches when it receives
        // a home that is not older than the last one.
        notMember = false
        viewEvents.sendEvent(ChatUiEvent.EnableState)
    }

    /**
     * 拉取用户信息，作为已退群成员补充到全量成员表并写入数据库。
     */
    private fun fetchUserInfos(conversationId: String, encPassports: List<String>) {
        // dispatch passes FetchMembers.groupId as conversationId. The users returned are treated
        // as people who have left the group: they are merged into the full map with permission OUT
        // and then saved to the local database.
        VolleyManager.addRequest(
            BodyRequest(
                ChatRequestApi.queryEncPassports(encPassports),
                { s ->
                    if (s.isNullOrEmpty()) null else JsonUtils.fromJson(
                        s, object : TypeToken<NGBaseDataBean<Map<String, BaseChatUserInfo>>>() {}
                    )
                },
                object : ResponseListener<NGBaseDataBean<Map<String, BaseChatUserInfo>>> {
                    override fun onResponse(
                        requestId: Int,
                        response: NGBaseDataBean<Map<String, BaseChatUserInfo>>?
                    ) {
                        response?.data?.let { map ->
                            val currentTime = System.currentTimeMillis()
                            // Entries with empty keys are dropped. The merged map is keyed by each
                            // user's encPassport, not by the response key.
                            val screenedMap = map.filter { it.key.isNotEmpty() }
                            val groupChatMembers = screenedMap.map { (_, chatUser) ->
                                ChatMember(
                                    userInfo = chatUser,
                                    permissionType = ChatMemberPermissionType.OUT.value,
                                    updateTime = currentTime
                                )
                            }
                            mutableState.setState {
                                // The existing full map is mutated with putAll and reused. A new
                                // HashMap is created only when there is no map yet. Example: a
                                // full map {A} plus a response {B} gives {A, B-as-OUT}.
                                val tempMap = mutableState.value?.fullChatMembersMap ?: hashMapOf<String, ChatMember>()
                                tempMap.putAll(
                                    groupChatMembers.associateBy { it.userInfo?.encPassport ?: "" }
                                )
                                copy(fullChatMembersMap = tempMap)
                            }

                            // Saving is skipped when no database is available. Every saved row
                            // carries the same currentTime as the in-memory members.
                            NimController.getDatabase()?.saveUserInfoList(conversationId, groupChatMembers.map {
                                MessageUtils.buildIMUserInfo(conversationId, currentTime, it)
                            })
                        }
                    }

                    // A failed request changes nothing and shows nothing to the user.
                    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                    }
                }
            )
        )
    }

    /**
     * 加载群聊 home 数据，包含公告、成员、配置等。
     */
    private fun loadGroupHome(groupId: String) {
        // The instance is registered before the request is sent, so getInstance finds it even if
        // the request fails.
        instancesByGroupId[groupId] = WeakReference(this)
        VolleyManager.addRequest(
            ConfiguredRequest(
                ChatRequestApi.getGroupDetail(groupId) ?: return,
                { s ->
                    if (s.isNullOrEmpty()) null else JsonUtils.fromJson(
                        s, object : TypeToken<NGBaseDataBean<GroupChatHomeBean>>() {}
                    )
                },
                object : ResponseListener<NGBaseDataBean<GroupChatHomeBean>> {
                    override fun onResponse(
                        requestId: Int,
                        response: NGBaseDataBean<GroupChatHomeBean>?
                    ) {
                        response ?: return
                        if (ResponseCodeChecker.isSuccessNgCode(response) && response.data != null) {
                            val data = response.data
                            // A Refresh is dispatched, and lastUpdateTime advanced, only when the
                            // server time is at least the last one seen. Example: with last 100, a
                            // response time of 100 refreshes and 90 does not. The home below is
                            // replaced either way; a null updateTime never refreshes.
                            data.updateTime?.let { time ->
                                if (time >= lastUpdateTime) {
                                    dispatch(GroupChatAction.Refresh)
                                    lastUpdateTime = time
                                }
                            }
                            // removeList is computed from the current full map before
                            // updateMembersMap replaces that map with the new home's members.
                            // Reversing these two steps would lose the departed members.
                            mutableState.setState {
                                copy(groupChatHome = data!!.copy(removeList = getRemovedMembers(data)))
                            }
                            mutableState.value?.groupChatHome?.let { updateMembersMap(it) }
                        } else if (TextUtils.equals("", response.code)
                            || TextUtils.equals("", response.code)
                        ) {
                            dispatch(GroupChatAction.Disable(response.msg ?: ""))
                            if (response.data?.groupInfo != null) {
                                mutableState.setState { copy(groupChatHome = response.data) }
                            }
                        }
                    }

                    // Network errors are ignored and the state keeps its last value.
                    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                    }
                }
            )
        )
    }

    /**
     * 从全量成员表中找出已不在群内的成员，作为新的 removeList。
     */
    private fun getRemovedMembers(groupChatHome: GroupChatHomeBean): List<ChatMember> {
        // Works on a copy of the full map. It first gathers every entry already marked OUT, then
        // drops everyone who is now owner or member from both maps.
        val removedMap = LinkedHashMap<String, ChatMember>()
        val fullMembersMap = mutableState.value?.fullChatMembersMap?.let { HashMap(it) }
        if (!fullMembersMap.isNullOrEmpty()) {
            for ((_, member) in fullMembersMap) {
                if (member.permissionType == ChatMemberPermissionType.OUT.value) {
                    removedMap[member.userInfo?.encPassport ?: ""] = member
                }
            }
            val currentEncPassports = ArrayList<String>()
            groupChatHome.owner?.userInfo?.encPassport?.let {
                if (it.isNotEmpty()) {
                    currentEncPassports.add(it)
                }
            }
            groupChatHome.memberList?.forEach { member ->
                member.userInfo?.encPassport?.let {
                    if (it.isNotEmpty()) {
                        currentEncPassports.add(it)
                    }
                }
            }
            // Every remaining entry in the copy is also treated as removed, whatever its
            // permissionType, and it keeps that type. Example: full {A, B(OUT), C} with new owner
            // A and member D gives [B, C]. This whole step runs only when the new home names at
            // least one current member.
            if (currentEncPassports.isNotEmpty()) {
                for (encPassport in currentEncPassports) {
                    if (fullMembersMap.containsKey(encPassport)) {
                        fullMembersMap.remove(encPassport)
                        removedMap.remove(encPassport)
                    }
                }
                for ((_, member) in fullMembersMap) {
                    removedMap[member.userInfo?.encPassport ?: ""] = member
                }
            }
        }
        // Returns an empty list when the full map is null or empty.
        return removedMap.values.toList()
    }

    /**
     * Pinning shares its response handling with unpinning through pinMessageCallback(true, …).
     */
    private fun requestPinMessage(
        groupId: String,
        msgId: Int,
        msgBody: String,
        nimMsgId: String,
        nimClientMsgId: String
    ) {
        VolleyManager.addRequest(
            BodyRequest(
                ChatRequestApi.createPinRequest(groupId, msgId, msgBody, nimMsgId, nimClientMsgId),
                { s -> JsonUtils.fromJson(s, object : TypeToken<NGBaseDataBean<Unit>>() {}) },
                pinMessageCallback(true, groupId)
            )
        )
    }

    private fun requestCancelPinMessage(groupId: String, msgId: Int, nimMsgId: String?) {
        VolleyManager.addRequest(
            BodyRequest(
                ChatRequestApi.createCancelPinRequest(groupId, msgId, nimMsgId),
                { s -> JsonUtils.fromJson(s, object : TypeToken<NGBaseDataBean<Unit>>() {}) },
                pinMessageCallback(false, groupId)
            )
        )
    }

    /**
     * 置顶或取消置顶接口回调。
     */
    private fun pinMessageCallback(isPinMessage: Boolean, groupId: String): ResponseListener<NGBaseDataBean<Unit>> {
        // On success the home is fetched again through FetchHome, which brings the updated pin
        // list. On a failed code, the server's message is shown. On a network error, the text
        // depends on isPinMessage.
        return object : ResponseListener<NGBaseDataBean<Unit>> {
            override fun onResponse(requestId: Int, response: NGBaseDataBean<Unit>?) {
                if (ResponseCodeChecker.isSuccessNgCode(response)) {
                    dispatch(GroupChatAction.FetchHome(groupId))
                } else {
                    ToastUtils.showToast(Core.context(), response?.msg)
                }
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                ToastUtils.showToast(Core.context(), if (isPinMessage) "置顶失败" else "取消置顶失败")
            }
        }
    }

    /**
     * The sender is looked up in the full map, so messages from departed members still get a name.
     * The group nickname is preferred when it is non-empty, otherwise the plain nick is used. The
     * pin body is "nick: " followed by the message sketch, and it has no prefix when no name is
     * found.
     */
    private fun onTopMsgClick(msgBean: InstantMessageBean, view: View) {
        val memberMap = mutableState.value?.fullChatMembersMap
        val senderMemberInfo = memberMap?.get(MessageUtils.encryptPassport(msgBean.senderId))
        val senderMemberNick = senderMemberInfo?.userInfo?.let { info ->
            info.nickInGroup?.notNullOrEmpty() ?: info.nick
        }
        dispatch(
            GroupChatAction.PinMessage(
                groupId = groupId?.notNullOrEmpty() ?: return,
                msgId = msgBean.msgId,
                msgBody = (if (TextUtils.isEmpty(senderMemberNick)) "" else "$senderMemberNick: ") + msgBean.contentSketch,
                nimMsgId = msgBean.nimMessage?.messageServerId.orEmpty(),
                nimClientMsgId = msgBean.nimMessage?.messageClientId.orEmpty()
            )
        )
    }

    private fun onUnTopMsgClick(msgBean: InstantMessageBean, view: View) {
        dispatch(
            GroupChatAction.CancelPinMessage(
                groupId = groupId?.notNullOrEmpty() ?: return,
                msgId = msgBean.msgId,
                nimMsgId = msgBean.nimMessage?.messageServerId,
            )
        )
    }

    private fun parseCodeMsg(response: String?): BaseCodeMsgBean? {
        return JsonUtils.fromJson(response, BaseCodeMsgBean::class.java)
    }


    // 群主不受禁言限制；全员禁言时管理员以外的成员被禁言，否则看自己的禁言状态
    override fun isMuted2(): Boolean {
        // The owner is never muted. When everyone is muted, all members except admins are muted.
        // Otherwise the current user's own isMute entry in memberList decides, and a user who is
        // not listed counts as not muted.
        val ownerEncPassport = mutableState.value?.groupChatHome?.owner?.userInfo?.encPassport
        if (ownerEncPassport == ProfileManager.getProfile().encPassport) {
            return false
        }
        val isAdmin = MessageUtils.hasAnyPermission(
            mutableState.value?.groupChatHome?.groupInfo?.groupId.orEmpty(),
            ProfileManager.getProfile().encPassport,
            ChatMemberPermissionType.ADMIN
        )
        val isInMuteAll = mutableState.value?.groupChatHome?.groupInfo?.isMuteAll == true
        if (isInMuteAll && !isAdmin) {
            return true
        }

        return mutableState.value?.groupChatHome?.memberList?.firstOrNull {
            it.userInfo?.encPassport == ProfileManager.getProfile().encPassport
        }?.isMute ?: false
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="长按菜单">
    override fun addCustomPopupItems(
        popupItemList: ArrayList<BaseChatMsgPopupWindow.ItemType>,
        popupItemTopList: ArrayList<BaseChatMsgPopupWindow.ItemType>,
        msg: InstantMessageBean
    ) {
        // The base entries come first, and notMember is passed on to them. The group-specific
        // entries below are appended after them.
        addPopupItems(popupItemList, msg, notMember)

        // Only share cards of the CARD_TYPE_REC type offer INVITE_WATCH.
        if (InstantMessageType.isType(msg.msgType, InstantMessageType.SHARE_CONTENT)) {
            val cardBean = msg.contentBean as InstantMessageContentBean.ShareContent?
            if (cardBean?.cardType == InstantMessageContentBean.ShareContent.CARD_TYPE_REC) {
                popupItemList.add(BaseChatMsgPopupWindow.ItemType.INVITE_WATCH)
            }
        }


        // Pin options are offered for all message types except these five, and only to the owner
        // or an admin when the home has loaded. CANCEL_TOP appears when a pinned entry has a
        // non-null msgId equal to this message's; otherwise TOP appears.
        if (InstantMessageType.isNotType(msg.msgType, InstantMessageType.GIFT)
            && InstantMessageType.isNotType(msg.msgType, InstantMessageType.SUBMIT_RESUME)
            && InstantMessageType.isNotType(msg.msgType, InstantMessageType.GROUP_WELCOME)
            && InstantMessageType.isNotType(msg.msgType, InstantMessageType.CARD)
            && InstantMessageType.isNotType(msg.msgType, InstantMessageType.EMOJI)
        ) {
            groupId?.let { id ->
                if (MessageUtils.isOwnerOrAdmin(id)) {
                    mutableState.value?.groupChatHome?.let { home ->
                        val isTopMsg = home.pinMessages?.firstOrNull {
                            (it.msgId != null) && (it.msgId == msg.msgId)
                        }
                        if (isTopMsg == null) {
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.TOP)
                        } else {
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.CANCEL_TOP)
                        }
                    }
                }
            }
        }

        groupId?.let {
            // The cream toggle is offered to the owner or an admin for these seven types. UN_CREAM
            // is shown when the message label already equals CREAM.
            if (MessageUtils.isOwnerOrAdmin(it)
                && (InstantMessageType.isType(msg.msgType, InstantMessageType.TEXT)
                        || InstantMessageType.isType(msg.msgType, InstantMessageType.IMAGE)
                        || InstantMessageType.isType(msg.msgType, InstantMessageType.LIVE_PHOTO)
                        || InstantMessageType.isType(msg.msgType, InstantMessageType.VOICE)
                        || InstantMessageType.isType(msg.msgType, InstantMessageType.VIDEO)
                        || InstantMessageType.isType(msg.msgType, InstantMessageType.FILE)
                        || InstantMessageType.isType(msg.msgType, InstantMessageType.SHARE_CONTENT))
            ) {
                if (msg.label == InstantMessageLabel.CREAM.value()) {
                    popupItemList.add(BaseChatMsgPopupWindow.ItemType.UN_CREAM)
                } else {
                    popupItemList.add(BaseChatMsgPopupWindow.ItemType.ADD_CREAM)
                }
            }
        }

        groupId?.let {
            if (InstantMessageType.isType(msg.msgType, InstantMessageType.IMAGE)
                || InstantMessageType.isType(msg.msgType, InstantMessageType.VIDEO)
                || InstantMessageType.isType(msg.msgType, InstantMessageType.LIVE_PHOTO)
            ) {
                // Group album saving is open to everyone when albumUploadSwitch is 1, and to the
                // owner or an admin in every case.
                val switch = mutableState.value?.groupChatHome?.groupInfo?.albumUploadSwitch
                if (switch == 1 || MessageUtils.isOwnerOrAdmin(it)) {
                    popupItemList.add(BaseChatMsgPopupWindow.ItemType.GROUP_ALBUM)
                }
            }
        }

        // Every message except a CARD gets the reaction row: four OPINION_EMOJI entries followed
        // by one OPINION_EMOJI_MORE.
        if (InstantMessageType.isNotType(msg.msgType, InstantMessageType.CARD)) {
            popupItemTopList.add(BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI)
            popupItemTopList.add(BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI)
            popupItemTopList.add(BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI)
            popupItemTopList.add(BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI)
            popupItemTopList.add(BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI_MORE)
        }
    }

    override fun onPopupItemClick(
        activity: FragmentActivity,
        itemData: InstantMessageBean,
        inputCallback: ChatInputListener?,
        item: BaseChatMsgPopupItemBean
    ) {
        when (item.itemType) {
            // This only opens a confirmation sheet. The pin is requested when its positive button
            // is pressed.
            BaseChatMsgPopupWindow.ItemType.TOP -> {
                dismissPopup()
                BottomDialogSimple.BottomDialogSimpleBuilder()
                    .setPositiveButton(Core.context().getString(R.string.biz_message_chat_popup_top)) { view ->
                        onTopMsgClick(itemData, view)
                    }
                    .setTextColor(ColorRes2.bee_New_Red)
                    .setTitle("")
                    .show(activity.supportFragmentManager, "topMsgTag")
            }

            BaseChatMsgPopupWindow.ItemType.INVITE_WATCH -> {
                dismissPopup()
                // 拦截禁言
                if (ProfileManager.getProfile().isMuted("groupChat")) {
                    ToastUtils.showToast(Core.context(), ProfileManager.getProfile().getMutedMsg("groupChat"))
                    return
                }
                val cardRouterParam = itemData.contentBean as InstantMessageContentBean.ShareContent?
                val skipUrl = SchemeRouter.getQueryParam(cardRouterParam?.skipUrl, "") ?: ""
                // A query parameter read from the card's skipUrl is passed on as recId for share
                // tracking.
                showShareDialog(itemData, mutableState.value?.groupChatHome?.groupInfo?.name ?: "", activity, skipUrl)
            }

            BaseChatMsgPopupWindow.ItemType.CANCEL_TOP -> {
                dismissPopup()
                BottomDialogSimple.BottomDialogSimpleBuilder()
                    .setNegativeButton("", null)
                    .setPositiveButton(Core.context().getString(R.string.biz_message_chat_popup_cancel_top)) { view ->
                        onUnTopMsgClick(itemData, view)
                    }
                    .setTitle("")
                    .show(activity.supportFragmentManager, "unTopMsgTag")
            }


            // The action code is 1 here and 2 in UN_CREAM. The request is parsed as
            // BaseCodeMsgBean, so success is judged by isSuccessCode rather than isSuccessNgCode.
            BaseChatMsgPopupWindow.ItemType.ADD_CREAM -> {
                dismissPopup()
                val url = ChatRequestApi.updateMessageAction(
                    groupId,
                    itemData.msgId,
                    itemData.nimMessage?.messageServerId,
                    itemData.nimMessage?.messageClientId,
                    1
                )

                VolleyManager.addRequest(
                    BodyRequest(
                        url,
                        { parseCodeMsg(it) },
                        object : ResponseListener<BaseCodeMsgBean> {

                            override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
                                if (ResponseCodeChecker.isSuccessCode(response)) {
                                    val oldCreamMsgNum = mutableState.value
                                        ?.groupChatHome
                                        ?.creamMsgNum
                                        ?: 0L
                                    // The count is raised locally instead of fetching the home
                                    // again. Example: 4 becomes 5; a missing count is treated as 0
                                    // and becomes 1.
                                    dispatch(GroupChatAction.UpdateCreamNum(oldCreamMsgNum + 1L))
                                } else {
                                    ToastUtils.showToast(Core.context(), response?.msg)
                                }
                            }

                            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                                ToastUtils.showToast(Core.context(), "")
                            }
                        }
                    )
                )
            }

            BaseChatMsgPopupWindow.ItemType.UN_CREAM -> {
                dismissPopup()
                val url = ChatRequestApi.updateMessageAction(
                    groupId,
                    itemData.msgId,
                    itemData.nimMessage?.messageServerId,
                    itemData.nimMessage?.messageClientId,
                    2
                )

                VolleyManager.addRequest(
                    BodyRequest(
                        url,
                        { parseCodeMsg(it) },
                        object : ResponseListener<BaseCodeMsgBean> {

                            override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
                                if (ResponseCodeChecker.isSuccessCode(response)) {
                                    val oldCreamMsgNum = mutableState.value
                                        ?.groupChatHome
                                        ?.creamMsgNum
                                        ?: 0L
                                    // The count is clamped at zero, so 0 stays 0 instead of
                                    // becoming -1.
                                    dispatch(GroupChatAction.UpdateCreamNum(max(oldCreamMsgNum - 1L, 0L)))
                                    ToastUtils.showToast(Core.context(), "该内容已被移出精华")
                                } else {
                                    ToastUtils.showToast(
                                        Core.context(),
                                        if (!TextUtils.isEmpty(response?.msg)) response?.msg else ""
                                    )
                                }
                            }

                            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                                ToastUtils.showToast(Core.context(), "移出精华失败")
                            }
                        }
                    )
                )
            }

            BaseChatMsgPopupWindow.ItemType.GROUP_ALBUM -> {
                // Unlike the other branches, this one does not dismiss the popup. It acts only
                // when the groupId is known.
                groupId?.let { currentGroupId ->
                    GroupAlbumPublishHelper.publishMedia(
                        activity,
                        currentGroupId,
                        mutableListOf(itemData.toMediaItem()?.toMessageMedia())
                    )
                    ChatStatistics.trackEvent("群聊会话_转群相册", currentGroupId)
                }
            }

            BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI -> {
                // The quick reaction checks the mute rules, records the emoji as recently used,
                // and then toggles it.
                if (isMuted2()) {
                    ToastUtils.showToastFromRes(activity, R.string.mute_toast_text)
                    return
                }
                EmojiFrequent.addToRecent(item.emoji, false)
                onEmojiSelected(itemData, item.emoji)
            }

            BaseChatMsgPopupWindow.ItemType.OPINION_EMOJI_MORE -> {
                if (isMuted2()) {
                    ToastUtils.showToastFromRes(activity, R.string.mute_toast_text)
                    return
                }
                // The full picker sends the chosen emoji straight to onEmojiSelected. Unlike the
                // quick path, it does not add the emoji to the recent list.
                EmojiFragment.show(activity, object : EmojiLayout.EmojiCallback {
                    override fun onEmojiClicked(emoji: Emoji?, action: Int) {
                        this@GroupChatViewModel.onEmojiSelected(itemData, emoji)
                    }

                    override fun onEmojiTouch(event: MotionEvent?) {

                    }

                    override fun onTabSelected(tabName: String?) {

                    }
                }, true)
            }

            else -> super.onPopupItemClick(activity, itemData, inputCallback, item)
        }
    }

    /**
     * 对消息表态，已表态过的再次点击为取消。
     */
    fun onEmojiSelected(itemData: InstantMessageBean, emoji: Emoji?) {
        // Whether this is an add or a remove is decided from the self-reaction mark stored in the
        // message's local extension.
        reactEmoji(itemData, emoji?.name, NimLocalExtensionHelper.containsSelfReactEmoji(itemData.nimMessage, emoji?.name))
    }

    private fun reactEmoji(imMsg: InstantMessageBean, emojiNameOrigin: String?, isAlreadyReactEmoji: Boolean) {
        // The brackets are stripped, so a name such as "[smile]" becomes "smile". A null or empty
        // name stops here and sends nothing.
        val emojiNameTemp = emojiNameOrigin?.replace("[", "")?.replace("]", "") ?: ""
        if (TextUtils.isEmpty(emojiNameTemp)) {
            return
        }
        GalaxyReporter.reportEntranceWithId("群聊会话_表情表态_$emojiNameTemp", imMsg.chatId)
        // The pending reaction is recorded before the request, with the same action value that is
        // sent to the server.
        pendingReaction = ReactEmojiMsgInfo(
            clientMsgId = imMsg.clientMsgId,
            emojiName = emojiNameTemp,
            reactAction = if (isAlreadyReactEmoji) ReactEmojiAction.REMOVE else ReactEmojiAction.ADD,
        )

        // The callback runs only on success. It replaces the message's reaction list, updates the
        // local self-reaction mark to match, and republishes the message through onMessageChanged.
        dispatch(GroupChatAction.DoReactEmojiOfMessage(
            groupId = groupId.orEmpty(),
            nimMsgId = imMsg.nimMessage?.messageServerId.orEmpty(),
            nimClientMsgId = imMsg.nimMessage?.messageClientId.orEmpty(),
            emojiName = emojiNameTemp,
            action = if (isAlreadyReactEmoji) ReactEmojiAction.REMOVE else ReactEmojiAction.ADD,
        ) {
            // the server's answer: the message's reactions with their counts
            imMsg.reactEmojiList = it
            if (isAlreadyReactEmoji) {
                NimLocalExtensionHelper.removeSelfReactEmoji(imMsg.nimMessage, emojiNameTemp)
            } else {
                NimLocalExtensionHelper.addSelfReactEmoji(imMsg.nimMessage, emojiNameTemp)
            }
            onMessageChanged(Pair("msg_item_change_type_update", imMsg))
        })
    }

    private fun sendReactEmoji(
        groupId: String,
        nimMsgId: String,
        nimClientMsgId: String,
        emojiName: String,
        action: ReactEmojiAction,
        onSuccess: (List<InstantMessageExtraInfo.ReactEmojiData>) -> Unit
    ) {
        VolleyManager.addRequest(
            BodyRequest(
                ChatRequestApi.reactToMessage(
                    groupId,
                    nimMsgId,
                    nimClientMsgId,
                    emojiName,
                    action.actionValue
                ),
                { s ->
                    JsonUtils.fromJson(
                        s, object : TypeToken<NGBaseDataBean<List<InstantMessageExtraInfo.ReactEmojiData>>>() {}
                    )
                },
                object : ResponseListener<NGBaseDataBean<List<InstantMessageExtraInfo.ReactEmojiData>>> {
                    override fun onResponse(
                        requestId: Int,
                        response: NGBaseDataBean<List<InstantMessageExtraInfo.ReactEmojiData>>?
                    ) {
                        // onSuccess is invoked only for a successful code with non-null data.
                        // Failures and network errors are silent.
                        if (!ResponseCodeChecker.isSuccessNgCode(response)) {
                            return
                        }
                        response?.data?.let { onSuccess.invoke(it) }
                    }

                    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                    }
                }
            )
        )
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="点击消息item事件处理">
    override fun childHolderCallback(
        fragment: Fragment?,
        recyclerViewLocationY: Int?,
        inputCallback: ChatInputListener?,
        holderClickData: BaseChatMsgItemAdapter.BaseChatMsgHolderClickData?
    ) {
        // In a banned group, a long press on content is stopped here with a toast, before the base
        // class sees it.
        if (holderClickData?.clickType == BaseChatMsgItemAdapter.ClickType.CONTENT_LONG_CLICK && isGroupBanned) {
            fragment?.activity?.let { activity ->
                ToastUtils.showToastFromRes(activity, R.string.biz_im_group_chat_ban_tip)
            }
            return
        }

        super.childHolderCallback(fragment, recyclerViewLocationY, inputCallback, holderClickData)

        // Everything below needs the click data, its message and a hosting activity.
        val activity = fragment?.activity
        val msg = holderClickData?.itemData?.message
        if (holderClickData == null || msg == null || activity == null) {
            return
        }
        val callMsg = holderClickData.itemData.message

        when (holderClickData.clickType) {

            BaseChatMsgItemAdapter.ClickType.AVATAR_CLICK -> {
                if (checkGroupDisableState()) {
                    return
                }
                val encPassport = MessageUtils.encryptPassport(callMsg.senderId)
                // A profile opens only when the full map has a non-empty userId for the sender;
                // otherwise the tap does nothing.
                val userId = mutableState.value?.fullChatMembersMap?.get(encPassport)?.userInfo?.userId
                if (!userId.isNullOrEmpty()) {
                    AppRouter.openProfile(activity, userId)
                }
            }

            BaseChatMsgItemAdapter.ClickType.AVATAR_LONG_CLICK -> {
                if (isMuted2()) {
                    ToastUtils.showToastFromRes(activity, R.string.mute_toast_text)
                    return
                }
                if (checkGroupDisableState()) {
                    return
                }
                val encPassport = MessageUtils.encryptPassport(callMsg.senderId)
                // The nicknames come from the map of current members, so a departed sender yields
                // empty nick fields while still passing their encPassport.
                val nick = mutableState.value?.chatMembersMap?.get(encPassport)?.userInfo?.nick ?: ""
                val nickInGroup = mutableState.value?.chatMembersMap?.get(encPassport)?.userInfo?.nickInGroup ?: ""
                val userInfo = BaseChatUserInfo(nick = nick, nickInGroup = nickInGroup, encPassport = encPassport)
                inputCallback?.setUserInfo(userInfo)
            }

            BaseChatMsgItemAdapter.ClickType.CONTENT_CLICK -> {
                val msgType = callMsg.msgType
                if (msgType == InstantMessageType.SHARE_CONTENT.value()) {
                    if (checkGroupDisableState()) {
                        return
                    }
                    val skipUrl = (callMsg.contentBean as InstantMessageContentBean.ShareContent?)?.skipUrl
                    if (skipUrl != null) {
                        AppRouter.openUrl(activity, skipUrl)
                        ChatStatistics.trackEvent(
                            "会话页消息卡片",
                            holderClickData.itemData.message.chatId,
                            "",
                            (holderClickData.itemData.message.contentBean as InstantMessageContentBean.ShareContent?)
                                ?.skipUrl ?: ""
                        )
                    }
                } else if (msgType == InstantMessageType.GIFT.value()) {
                    // The gift animation plays only for an unconsumed gift whose receiver is the
                    // current account. It is posted with postValue rather than sendEvent.
                    val gift = callMsg.contentBean as InstantMessageContentBean.Gift?
                    if (gift != null && gift.receiver == IM.get().getAccountId()
                        && !InstanceMessageStatus.isStatus(callMsg, InstanceMessageStatus.CONSUMED)
                    ) {
                        viewEvents.postValue(ChatUiEvent.PlayGiftAnim(callMsg, gift))
                        ChatStatistics.trackEvent(
                            "会话页礼物查看",
                            mutableState.value?.groupChatHome?.groupInfo?.groupId,
                            "",
                            gift.giftInfo?.giftId.toString()
                        )
                    }
                }
            }

            BaseChatMsgItemAdapter.ClickType.CREAM_TAG -> {
                CreamListFragment.startCreamList(activity, groupId, callMsg.msgId.toString(), callMsg.nimMessage?.messageServerId)
            }

            BaseChatMsgItemAdapter.ClickType.GROUP_FILE_TAG -> {
                val fileId = InstantMessageExtraInfo.getExtraValue(callMsg, InstantMessageExtraInfo.ExtraKey.GROUP_FILE_ID)
                GroupFilePage.start(activity, groupId, fileId)
            }

            BaseChatMsgItemAdapter.ClickType.REACT_EMOJI -> {
                // The reaction view carries its emoji and its current state in a tag, and that
                // state decides whether the tap adds or removes the reaction.
                val emojiTag = holderClickData.anchorView.getTag(R.id.click_emoji_tag)
                if (emojiTag is ReactTag.EmojiTag) {
                    reactEmoji(callMsg, emojiTag.name, emojiTag.isAlreadyReact)
                }
            }

            BaseChatMsgItemAdapter.ClickType.REACT_EMOJI_LONG_CLICK -> {
                if (holderClickData.anchorView is GroupChatReactEmojiView) {
                    val emojiData = holderClickData.anchorView.emojiData
                    val emojiName = if (emojiData is ReactTag.EmojiTag) emojiData.name else ""

                    val messageServerId = callMsg.nimMessage?.messageServerId.orEmpty()
                    val conversationId = groupId.orEmpty()
                    // The reacting users are requested only when the emoji name, the groupId (used
                    // here as the conversation id) and the server message id are all non-empty. An
                    // empty result shows a toast instead of the popup.
                    if (!TextUtils.isEmpty(emojiName) && !TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(messageServerId)) {
                        ChatUtils2.requestGroupEmojiReactUsers(
                            conversationId,
                            messageServerId,
                            emojiName,
                            { userList ->
                                if (DataUtils.isEmpty(userList)) {
                                    ToastUtils.showToast(holderClickData.anchorView.context, "没有表态用户!")
                                } else {
                                    val window = EmojiPopupWindow(
                                        holderClickData.anchorView.context,
                                        holderClickData.anchorView, userList, emojiName, holderClickData.itemData.isSent
                                    )
                                    // Any exception thrown while showing the popup is caught and
                                    // printed, so the click does not crash the page.
                                    try {
                                        window.showPopup()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            },
                            { _, errMsg ->
                                ToastUtils.showToast(holderClickData.anchorView.context, errMsg)
                            }
                        )
                    }
                }
            }

            BaseChatMsgItemAdapter.ClickType.RE_EDIT -> {
                if (InstantMessageType.isType(callMsg.msgType, InstantMessageType.TEXT) && inputCallback != null) {
                    inputCallback.setReEditText((callMsg.contentBean as InstantMessageContentBean.Text?)?.text ?: "")
                }
            }

            else -> {}
        }
    }
    // </editor-fold>

    override fun onMessageChanged(changedMsgBean: Pair<String, InstantMessageBean>) {
        // The changed message is stored in pendingMessage, and the same state object is
        // republished so observers can pick up the change.
        val currentState = mutableState.value ?: return
        currentState.pendingMessage = changedMsgBean
        mutableState.setState { currentState }
    }

    fun dispatch(viewAction: BaseChatViewAction) {
        // Every action, including those not handled below, first goes through the base
        // onViewAction.
        onViewAction(viewAction)
        when (viewAction) {
            is GroupChatAction.FetchHome -> loadGroupHome(viewAction.groupId)
            is GroupChatAction.FetchMembers -> fetchUserInfos(viewAction.groupId, viewAction.encPassports)
            is GroupChatAction.PinMessage -> requestPinMessage(
                viewAction.groupId,
                viewAction.msgId,
                viewAction.msgBody,
                viewAction.nimMsgId,
                viewAction.nimClientMsgId
            )
            is GroupChatAction.CancelPinMessage -> requestCancelPinMessage(
                viewAction.groupId,
                viewAction.msgId,
                viewAction.nimMsgId
            )
            is GroupChatAction.DoReactEmojiOfMessage -> sendReactEmoji(
                viewAction.groupId,
                viewAction.nimMsgId,
                viewAction.nimClientMsgId,
                viewAction.emojiName,
                viewAction.action,
                viewAction.onSuccess
            )
            is GroupChatAction.UpdateAnnouncement -> updateAnnouncement(viewAction.announcement)
            is GroupChatAction.UpdateTopStatus -> updateConfigStatus(viewAction.newStatus)
            is GroupChatAction.UpdateChatMode -> updateNotifyMode(viewAction.newMode, viewAction.notifyMsgType.orEmpty())
            is GroupChatAction.UpdateSelfNickInGroup -> updateNickInGroup(viewAction.nickInGroup)
            is GroupChatAction.UpdateNickRemark -> updateNickRemark(viewAction.data)
            is GroupChatAction.UpdateHome -> updateGroupChatHome(viewAction.groupChatHome)
            is GroupChatAction.UpdateCreamNum -> updateCreamMsgNum(viewAction.creamNum)
            is GroupChatAction.UpdateFileNum -> updateFileNum(viewAction.count)
            is GroupChatAction.RefreshView -> viewEvents.sendEvent(ChatUiEvent.ResetState)
            is GroupChatAction.Refresh -> clearKicked()
            is GroupChatAction.Disable -> handleKicked(viewAction.reason.orEmpty())
            is GroupChatAction.Dismiss -> viewEvents.sendEvent(ChatUiEvent.ClearState)
            is GroupChatAction.UpdateMembersMap -> updateMembersMap(viewAction.groupChatHome)
            is GroupChatAction.LoadFullMembersMap -> initMembersFromLocal(viewAction.imUserList)
            is GroupChatAction.DeltaUpdateMembers -> addOrUpdateMembers(viewAction.deltaMemberList, viewAction.updateTime)
            is GroupChatAction.DeltaRemoveMembers -> removeMembers(viewAction.deltaMemberList, viewAction.updateTime)
            is GroupChatAction.UpdateMemberList -> resetMembers(viewAction.newOwner, viewAction.newMemberList, viewAction.updateTime)
            is GroupChatAction.UpdateGroupInfo -> updateGroupInfo(viewAction.groupInfo)
        }
    }

    /**
     * Only the entry for the current groupId is cleared and removed. A state without a groupId
     * leaves the registry untouched.
     */
    override fun onCleared() {
        super.onCleared()
        mutableState.value?.groupChatHome?.groupInfo?.groupId?.let { currentGroupId ->
            instancesByGroupId[currentGroupId]?.clear()
            instancesByGroupId.remove(currentGroupId)
        }
    }

    private fun showShareDialog(
        msgBean: InstantMessageBean,
        groupName: String,
        activity: FragmentActivity,
        recId: String
    ) {
        ChatStatistics.trackShare("${groupId}_${msgBean.msgId}_$recId", "")
        val builder = SnsSelectFragment.Builder()
        builder.loadDefaultTypes()
        builder.addNormalType("make_card")
        builder.addNormalType("copy_url")
        // Share parameters are built when a channel is chosen, from the message and the group
        // name.
        builder.setParamProvider { channel ->
            ChatShareParams.build(msgBean, groupName, channel, "")
        }
        builder.build(activity)
    }


    override fun onPopupActionSelected(
        activity: FragmentActivity,
        item: BaseChatMsgPopupItemBean,
        msgBean: InstantMessageBean
    ) {
        super.onPopupActionSelected(activity, item, msgBean)
        // INVITE_WATCH is reported with the message id, the groupId and the card's query
        // parameter. Every other item is reported by its text.
        if (item.itemType == BaseChatMsgPopupWindow.ItemType.INVITE_WATCH) {
            val cardRouterParam = msgBean.contentBean as InstantMessageContentBean.ShareContent?
            if (cardRouterParam != null) {
                GalaxyReporter.reportEntranceWithId(
                    "群聊_邀人围观",
                    msgBean.msgId.toString() + "_" + groupId + "_" + SchemeRouter.getQueryParam(cardRouterParam.skipUrl, "")
                )
            }
        } else {
            GalaxyReporter.reportEntryClickSimple("${item.text}")
        }
    }

    /**
     * These named TypeToken subclasses capture the generic NGBaseDataBean types for Gson parsing.
     */
    class UnitBaseDataToken : TypeToken<NGBaseDataBean<Unit>>()

    class UnitBaseDataTokenCopy : TypeToken<NGBaseDataBean<Unit>>()

    class ReactEmojiListToken : TypeToken<NGBaseDataBean<ReactEmojiListData>>()

    /**
     * A null response is ignored. On success the callback receives the reaction list, or an empty
     * list when data is missing. On failure, the server's message is shown, or a fallback when
     * that message is empty.
     */
    class ReactEmojiListCallback(
        private val callback: (
            list: List<InstantMessageExtraInfo.ReactEmojiData>

        ) -> Unit,
    ) : ResponseListener<NGBaseDataBean<ReactEmojiListData>> {
        override fun onResponse(
            requestId: Int,
            response: NGBaseDataBean<ReactEmojiListData>?,
        ) {
            if (response == null) {
                return
            }
            if (ResponseCodeChecker.isSuccessNgCode(response)) {
                val reactEmojiList = response.data?.reactEmojiList ?: emptyList()
                callback.invoke(reactEmojiList)
            } else {
                ToastUtils.showToast(
                    Core.context(),
                    response.msg?.ifEmpty {
                        "操作失败"
                    }
                )
            }
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError) {
            ToastUtils.showToast(
                Core.context(),
                "操作失败"
            )
        }
    }

    class UserMapToken : TypeToken<NGBaseDataBean<Map<String, BaseChatUserInfo>>>()

    class GroupChatHomeToken : TypeToken<NGBaseDataBean<GroupChatHomeBean>>()

    /**
     * Unlike pinMessageCallback, this shows a toast on success as well before dispatching
     * FetchHome for the group.
     */
    class TopSetResultCallback(
        private val isTop: Boolean,
        private val viewModel: GroupChatViewModel,
        private val groupId: String
    ) : ResponseListener<NGBaseDataBean<Unit>> {
        override fun onResponse(requestId: Int, response: NGBaseDataBean<Unit>?) {
            if (response == null) {
                return
            }
            val isSuccess = ResponseCodeChecker.isSuccessNgCode(response)
            if (isSuccess) {
                ToastUtils.showToast(
                    Core.context(),
                    if (isTop) "置顶成功" else "取消置顶成功"
                )
                // After a successful change, a FetchHome action for this group is dispatched.
                viewModel.dispatch(GroupChatAction.FetchHome(groupId))
            } else {
                ToastUtils.showToast(
                    Core.context(),
                    response.msg?.ifEmpty {
                        // The fallback text is used only when the server message is empty.
                        if (isTop) "置顶失败" else "取消置顶失败"
                    }
                )
            }
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError) {
            ToastUtils.showToast(
                Core.context(),
                if (isTop) "置顶失败" else "取消置顶失败"
            )
        }
    }

    /**
     * Parses the raw JSON into a BaseCodeMsgBean through JsonUtils.fromJsonClass.
     */
    class BaseCodeMsgParser : Parser2<BaseCodeMsgBean> {
        override fun parse(jsonStr: String): BaseCodeMsgBean {
            return JsonUtils.fromJsonClass(jsonStr, BaseCodeMsgBean::class.java)
        }
    }
}
