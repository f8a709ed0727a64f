/*
 * Sends group-management requests for one chat group (profile, privacy, join rules, announcement,
 * welcome text, album switches, admins, member removal) through ChatRequestUtils.request, and
 * reports each outcome to the caller's onFinished(success, message) callback. Most methods read
 * the group from the host GroupChatMsgVM state when called and store its id in currentGroupId. On
 * success they dispatch a GroupInfoUpdate holding a copy of that group with only the edited field
 * changed, so the host state shows the change without a reload. editGroupInfo, setAdmin and
 * removeMember only report the result. removeMember sits in the companion and takes its own scope
 * and group id, so it needs no host view model.
 */
package com.netease.newsreader.chat.session.group.manager

import androidx.lifecycle.ViewModelExtension
import com.netease.newsreader.chat.request.ChatRequestUrls
import com.netease.newsreader.chat.request.ChatRequestUtils
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import app.chat.model.GroupChatAction
import com.netease.newsreader.chat.session.group.chat.GroupChatMsgVM
import com.netease.nr.biz.pc.sync.Encrypt
import event.EventTracker
import kotlinx.coroutines.CoroutineScope

class GroupChatManagerVM : ViewModelExtension<GroupChatMsgVM>() {
    /**
     * Holds the id of the most recent host-based request; each such method overwrites it first. It
     * becomes null when the host state has no group info, and orEmpty then sends an empty groupId.
     */
    private var currentGroupId: String? = ""

    fun editGroupInfo(
        groupInfo: GroupInfo,
        onFinished: (Boolean, String?) -> Unit
    ) {
        // Every value comes from the groupInfo argument, not from host state. A null name throws
        // at the !! before any request is sent, while other null fields are sent as empty strings.
        val params = mapOf(
            "groupId" to groupInfo.groupId.orEmpty(),
            "name" to groupInfo.name!!,
            "introduction" to groupInfo.introduction.orEmpty(),
            "icon" to groupInfo.icon.orEmpty()
        )
        // On success the caller gets (true, null). On failure the first error argument is dropped
        // and only the message is passed on, as (false, msg).
        ChatRequestUtils.request(
            hostViewModelScope,
            ChatRequestUrls.GROUP_MODIFY,
            params,
            { onFinished(true, null) },
            { _, msg -> onFinished(false, msg) }
        )
    }


    fun setPrivacyProperty(displayPublic: Boolean, onFinished: (Boolean, String?) -> Unit) {
        currentGroupId = hostViewModel.state.value?.homeBean?.groupInfo?.groupId
        // The group is captured before the request starts, and the success handler copies this
        // snapshot. If it is null, the request still goes out and success only calls onFinished.
        val groupInfo = hostViewModel.state.value?.homeBean?.groupInfo
        ChatRequestUtils.request(
            hostViewModelScope,
            ChatRequestUrls.GROUP_PRIVACY_PROPERTY,
            mapOf(
                "groupId" to currentGroupId.orEmpty(),
                "displayPublic" to displayPublic
            ),
            {
                groupInfo?.let { hostViewModel.dispatch(GroupChatAction.GroupInfoUpdate(it.copy(displayPublic = displayPublic))) }
                onFinished(true, null)
                // This event fires after onFinished; no other method here posts it.
                EventTracker.getInstance().notifyChange("key_update_group_privacy_property")
            },
            { _, msg -> onFinished(false, msg) }
        )
    }

    fun changeJoinCondition(
        joinType: Int,
        question: String?,
        answer: String?,
        onFinished: (Boolean, String?) -> Unit
    ) {
        currentGroupId = hostViewModel.state.value?.homeBean?.groupInfo?.groupId
        val groupInfo = hostViewModel.state.value?.homeBean?.groupInfo
        ChatRequestUtils.request(
            hostViewModelScope,
            ChatRequestUrls.GROUP_SET_JOIN_TYPE,
            hashMapOf<String, Any>().apply {
                // Null question or answer are sent as empty strings, so the map always carries all
                // four keys.
                put("groupId", currentGroupId.orEmpty())
                put("joinType", joinType)
                put("question", question.orEmpty())
                put("answer", answer.orEmpty())
            },
            {
                groupInfo?.let {
                    hostViewModel.dispatch(
                        GroupChatAction.GroupInfoUpdate(
                            it.copy(
                                joinType = joinType,
                                question = question.orEmpty(),
                                answer = Encrypt.getEncryptedParams(answer.orEmpty())
                            )
                        )
                    )
                }
                onFinished(true, null)
            },
            { _, msg -> onFinished(false, msg) }
        )
    }

    fun changeAnnouncement(announcement: String, onFinished: (Boolean, String?) -> Unit) {
        currentGroupId = hostViewModel.state.value?.homeBean?.groupInfo?.groupId
        val groupInfo = hostViewModel.state.value?.homeBean?.groupInfo
        ChatRequestUtils.request(
            hostViewModelScope,
            ChatRequestUrls.GROUP_UPDATE_ANNOUNCEMENT,
            mapOf(
                "groupId" to currentGroupId.orEmpty(),
                "announcement" to announcement
            ),
            {
                // Only the announcement field changes in the dispatched copy; every other group
                // field keeps its value from the pre-request snapshot.
                groupInfo?.let { hostViewModel.dispatch(GroupChatAction.GroupInfoUpdate(it.copy(announcement = announcement))) }
                onFinished(true, null)
            },
            { _, msg -> onFinished(false, msg) }
        )
    }

    fun changeWelcomeWord(welcomeType: Int, welcomeWord: String?, onFinished: (Boolean, String?) -> Unit) {
        currentGroupId = hostViewModel.state.value?.homeBean?.groupInfo?.groupId
        val groupInfo = hostViewModel.state.value?.homeBean?.groupInfo
        ChatRequestUtils.request(
            hostViewModelScope,
            ChatRequestUrls.GROUP_UPDATE_WELCOME,
            mapOf(
                "groupId" to currentGroupId.orEmpty(),
                "welcomeType" to welcomeType,
                "welcomeWord" to welcomeWord.orEmpty()
            ),
            {
                groupInfo?.let {
                    hostViewModel.dispatch(
                        GroupChatAction.GroupInfoUpdate(
                            it.copy(
                                welcomeType = welcomeType,
                                welcomeWord = welcomeWord.orEmpty()
                            )
                        )
                    )
                }
                onFinished(true, null)
            },
            { _, msg -> onFinished(false, msg) }
        )
    }

    fun setAutoSyncAlbumProperty(albumAutoSyncSwitch: Int, onFinished: (Boolean, String?) -> Unit) {
        currentGroupId = hostViewModel.state.value?.homeBean?.groupInfo?.groupId
        val groupInfo = hostViewModel.state.value?.homeBean?.groupInfo
        ChatRequestUtils.request(
            hostViewModelScope,
            ChatRequestUrls.ALBUM_SWITCH,
            mapOf(
                "groupId" to currentGroupId.orEmpty(),
                "albumAutoSyncSwitch" to albumAutoSyncSwitch
            ),
            {
                groupInfo?.let { hostViewModel.dispatch(GroupChatAction.GroupInfoUpdate(it.copy(albumAutoSyncSwitch = albumAutoSyncSwitch))) }
                onFinished(true, null)
            },
            { _, msg -> onFinished(false, msg) }
        )
    }

    fun setAlbumUploadProperty(albumUploadSwitch: Int, onFinished: (Boolean, String?) -> Unit) {
        currentGroupId = hostViewModel.state.value?.homeBean?.groupInfo?.groupId
        val groupInfo = hostViewModel.state.value?.homeBean?.groupInfo
        ChatRequestUtils.request(
            hostViewModelScope,
            ChatRequestUrls.ALBUM_SWITCH,
            mapOf(
                "groupId" to currentGroupId.orEmpty(),
                "albumUploadSwitch" to albumUploadSwitch
            ),
            {
                groupInfo?.let { hostViewModel.dispatch(GroupChatAction.GroupInfoUpdate(it.copy(albumUploadSwitch = albumUploadSwitch))) }
                onFinished(true, null)
            },
            { _, msg -> onFinished(false, msg) }
        )
    }

    fun addAdmin(passports: List<String>, onFinished: (Boolean, String?) -> Unit) {
        // Status 1 is the value addAdmin uses, and removeAdmin uses 2; both go through setAdmin.
        setAdmin(passports, 1, onFinished)
    }

    fun removeAdmin(encPassport: String, onFinished: (Boolean, String?) -> Unit) {
        // The single passport is wrapped in a one-element list, because setAdmin always sends a
        // list under encPassports.
        setAdmin(listOf(encPassport), 2, onFinished)
    }

    /**
     * Unlike the other host-based methods, this one dispatches no state update on success, so any
     * admin list shown from host state is not changed here.
     */
    fun setAdmin(passport: List<String>, setStatus: Int, onFinished: (Boolean, String?) -> Unit) {
        currentGroupId = hostViewModel.state.value?.homeBean?.groupInfo?.groupId
        ChatRequestUtils.request(
            hostViewModelScope,
            ChatRequestUrls.GROUP_SET_ADMIN,
            mapOf(
                "groupId" to currentGroupId.orEmpty(),
                "encPassports" to passport,
                "setStatus" to setStatus
            ),
            { onFinished(true, null) },
            { _, msg -> onFinished(false, msg) }
        )
    }

    companion object {
        /**
         * Uses the caller's scope instead of hostViewModelScope, so the request lives as long as
         * that scope. A null groupId is sent as an empty string, and host state is not changed.
         */
        fun removeMember(
            coroutineScope: CoroutineScope,
            groupId: String?,
            passports: List<String>,
            onFinished: (Boolean, String?) -> Unit
        ) {
            ChatRequestUtils.request(
                coroutineScope,
                ChatRequestUrls.GROUP_MEMBER_REMOVE,
                mapOf(
                    "groupId" to groupId.orEmpty(),
                    "encTargetPassports" to passports
                ),
                { onFinished(true, null) },
                { _, msg -> onFinished(false, msg) }
            )
        }
    }
}
