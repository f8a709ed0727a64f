/*
 * Sends group-management requests to the server and, on success, mirrors each change into the host
 * group chat view model. The requests cover join rules, the announcement, welcome text, admins,
 * member removal, album and file switches, privacy and the basic profile. Most instance methods
 * read the current group from host state and post through ChatRequestUtils.simplePostRequest on
 * the host's scope. On success they either dispatch UpdateGroupInfo with a copy of the group info
 * changed in a few fields, or, for admin changes, dispatch FetchHome to reload the group. Every
 * callback reports through onFinished as (true, null) or (false, message), and the shared groupId
 * field is reassigned before each request that sends it.
 */
package com.netease.newsreader.chat.session.group.manager

import androidx.lifecycle.ViewModelExtension
import app.chat.model.GroupChatAction
import app.chat.model.GroupChatViewModel
import app.listener.ChangeListenerHolder
import com.netease.newsreader.chat.request.ChatRequestUrls.ALBUM_SWITCH
import com.netease.newsreader.chat.request.ChatRequestUrls.FILE_SWITCH
import com.netease.newsreader.chat.request.ChatRequestUrls.GROUP_MEMBER_REMOVE
import com.netease.newsreader.chat.request.ChatRequestUrls.GROUP_MODIFY
import com.netease.newsreader.chat.request.ChatRequestUrls.GROUP_PRIVACY_PROPERTY
import com.netease.newsreader.chat.request.ChatRequestUrls.GROUP_SET_ADMIN
import com.netease.newsreader.chat.request.ChatRequestUrls.GROUP_SET_JOIN_TYPE
import com.netease.newsreader.chat.request.ChatRequestUrls.GROUP_UPDATE_ANNOUNCEMENT
import com.netease.newsreader.chat.request.ChatRequestUrls.GROUP_UPDATE_WELCOME
import com.netease.newsreader.chat.request.ChatRequestUtils
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.nr.biz.pc.sync.Encrypt
import kotlinx.coroutines.CoroutineScope

/**
 * Runs as an extension of GroupChatViewModel. hostViewModel supplies both the state that group ids
 * and info are read from and the dispatch target, and hostViewModelScope owns every request
 * launched by the instance methods.
 */
class GroupJoinSettingViewModel : ViewModelExtension<GroupChatViewModel>() {

    companion object {
        /**
         * Unlike the instance methods, this needs no host: the caller gives the scope and group
         * id, and success changes no view model state, so any refresh of the member list is up to
         * onFinished. A null groupId is sent as an empty string.
         */
        fun removeMembers(
            coroutineScope: CoroutineScope,
            groupId: String?,
            passports: List<String>,
            onFinished: (success: Boolean, msg: String?) -> Unit
        ) {
            // onError drops its first argument and passes only the message on, with success false.
            ChatRequestUtils.simplePostRequest(
                coroutineScope, GROUP_MEMBER_REMOVE, mapOf(
                    "groupId" to groupId.orEmpty(),
                    "encTargetPassports" to passports,
                ),
                onSuccess = {
                    onFinished(true, null)
                },
                onError = { _, msg ->
                    onFinished(false, msg)
                }
            )
        }
    }

    /**
     * Each method that sends this id first overwrites it from host state, so the initial empty
     * string is not what those requests send. A group missing from state leaves null here, which
     * orEmpty turns into an empty id.
     */
    private var groupId: String? = ""

    fun addAdmins(
        passports: List<String>,
        onFinished: (success: Boolean, msg: String?) -> Unit
    ) {
        // Status 1 goes with the whole passport list in a single request.
        setAdminStatus(passports, 1, onFinished)
    }

    fun updateAnnouncement(
        announcement: String,
        onFinished: (success: Boolean, msg: String?) -> Unit
    ) {
        groupId = hostViewModel.state.value?.groupChatHome?.groupInfo?.groupId
        // This snapshot is taken before the request. On success only its announcement is replaced,
        // so every other field keeps the value it had here, even if host state changes while the
        // request is in flight.
        val groupInfo = hostViewModel.state.value?.groupChatHome?.groupInfo
        ChatRequestUtils.simplePostRequest(
            hostViewModelScope, GROUP_UPDATE_ANNOUNCEMENT, mapOf(
                "groupId" to groupId.orEmpty(),
                "announcement" to announcement,
            ),
            onSuccess = {
                groupInfo?.let {
                    // If the host had no group info, nothing is dispatched, yet onFinished still
                    // reports success.
                    hostViewModel.dispatch(GroupChatAction.UpdateGroupInfo(it.copy(announcement = announcement)))
                }
                onFinished(true, null)
            },
            onError = { _, msg ->
                onFinished(false, msg)
            }
        )
    }

    fun setJoinType(
        type: Int,
        question: String?,
        answer: String?,
        onFinished: (success: Boolean, msg: String?) -> Unit
    ) {
        groupId = hostViewModel.state.value?.groupChatHome?.groupInfo?.groupId
        val groupInfo = hostViewModel.state.value?.groupChatHome?.groupInfo
        ChatRequestUtils.simplePostRequest(
            hostViewModelScope, GROUP_SET_JOIN_TYPE, HashMap<String, Any>().apply {
                this["groupId"] = groupId.orEmpty()
                this["joinType"] = type
                this["question"] = question.orEmpty()
                this["answer"] = answer.orEmpty()
            },
            onSuccess = {
                groupInfo?.let {
                    // The request carries the answer as given, but the copy kept in host state
                    // stores the value returned by Encrypt.getEncryptedParams for it rather than
                    // the answer itself.
                    hostViewModel.dispatch(
                        GroupChatAction.UpdateGroupInfo(
                            it.copy(
                                joinType = type,
                                joinQuestion = question.orEmpty(),
                                joinAnswer = Encrypt.getEncryptedParams(answer.orEmpty())
                            )
                        )
                    )
                }
                onFinished(true, null)
            },
            onError = { _, msg ->
                onFinished(false, msg)
            }
        )

    }

    fun updateWelcomeWord(
        type: Int,
        word: String?,
        onFinished: (success: Boolean, msg: String?) -> Unit
    ) {
        groupId = hostViewModel.state.value?.groupChatHome?.groupInfo?.groupId
        val groupInfo = hostViewModel.state.value?.groupChatHome?.groupInfo
        // A null word is both sent and stored as "", so the request and the dispatched copy agree
        // on the empty case.
        ChatRequestUtils.simplePostRequest(
            hostViewModelScope, GROUP_UPDATE_WELCOME, mapOf(
                "groupId" to groupId.orEmpty(),
                "welcomeType" to type,
                "welcomeWord" to word.orEmpty()
            ),
            onSuccess = {
                groupInfo?.let {
                    hostViewModel.dispatch(
                        GroupChatAction.UpdateGroupInfo(
                            it.copy(
                                welcomeType = type,
                                welcomeWord = word.orEmpty()
                            )
                        )
                    )
                }
                onFinished(true, null)
            },
            onError = { _, msg ->
                onFinished(false, msg)
            }
        )
    }

    /**
     * Only this method takes the group from its argument instead of host state, and success
     * dispatches nothing, so the caller must update or reload the shown info itself.
     */
    fun modifyGroupInfo(
        groupInfo: GroupInfo,
        onFinished: (success: Boolean, msg: String?) -> Unit
    ) {
        // name!! throws NullPointerException before any request starts if the name is null, while
        // the other three fields fall back to empty strings.
        ChatRequestUtils.simplePostRequest(
            hostViewModelScope, GROUP_MODIFY, mapOf(
                "groupId" to groupInfo.groupId.orEmpty(),
                "name" to groupInfo.name!!,
                "introduction" to groupInfo.introduction.orEmpty(),
                "icon" to groupInfo.icon.orEmpty()
            ),
            onSuccess = {
                onFinished(true, null)
            },
            onError = { _, msg ->
                onFinished(false, msg)
            }
        )
    }

    fun removeAdmin(
        encPassport: String,
        onFinished: (success: Boolean, msg: String?) -> Unit
    ) {
        // Wraps the single passport in a list with status 2, so removal shares the request and the
        // reload path of setAdminStatus.
        setAdminStatus(listOf(encPassport), 2, onFinished)
    }


    /**
     * setStatus 1 adds admins and 2 removes them, as addAdmins and removeAdmin use it. On success
     * the group's home (its members' roles) is read again.
     */
    fun setAdminStatus(
        passport: List<String>,
        setStatus: Int,
        onFinished: (success: Boolean, msg: String?) -> Unit
    ) {
        // No GroupInfo snapshot is taken here, because success reloads the group rather than
        // patching a copy.
        groupId = hostViewModel.state.value?.groupChatHome?.groupInfo?.groupId
        ChatRequestUtils.simplePostRequest(
            hostViewModelScope, GROUP_SET_ADMIN, mapOf(
                "groupId" to groupId.orEmpty(),
                "encPassports" to passport,
                "setStatus" to setStatus
            ),
            onSuccess = {
                hostViewModel.dispatch(GroupChatAction.FetchHome(groupId.orEmpty()))
                onFinished(true, null)
            },
            onError = { _, msg ->
                onFinished(false, msg)
            }
        )
    }

    fun updateAlbumSwitch(
        albumUploadSwitch: Int,
        onFinished: (success: Boolean, msg: String?) -> Unit
    ) {
        groupId = hostViewModel.state.value?.groupChatHome?.groupInfo?.groupId
        val groupInfo = hostViewModel.state.value?.groupChatHome?.groupInfo
        // Posts to ALBUM_SWITCH with only albumUploadSwitch. updateAlbumAutoSync uses the same
        // endpoint with only its own key, so each call sends one switch.
        ChatRequestUtils.simplePostRequest(
            hostViewModelScope, ALBUM_SWITCH, mapOf(
                "groupId" to groupId.orEmpty(),
                "albumUploadSwitch" to albumUploadSwitch,
            ),
            onSuccess = {
                groupInfo?.let {
                    // Only albumUploadSwitch changes in the dispatched copy; albumAutoSyncSwitch
                    // keeps its snapshot value.
                    hostViewModel.dispatch(
                        GroupChatAction.UpdateGroupInfo(it.copy(albumUploadSwitch = albumUploadSwitch))
                    )
                }
                onFinished(true, null)
            },
            onError = { _, msg ->
                onFinished(false, msg)
            }
        )
    }

    fun updateAlbumAutoSync(
        albumAutoSyncSwitch: Int,
        onFinished: (success: Boolean, msg: String?) -> Unit
    ) {
        groupId = hostViewModel.state.value?.groupChatHome?.groupInfo?.groupId
        val groupInfo = hostViewModel.state.value?.groupChatHome?.groupInfo
        // Same endpoint as updateAlbumSwitch, but this request carries only albumAutoSyncSwitch.
        ChatRequestUtils.simplePostRequest(
            hostViewModelScope, ALBUM_SWITCH, mapOf(
                "groupId" to groupId.orEmpty(),
                "albumAutoSyncSwitch" to albumAutoSyncSwitch,
            ),
            onSuccess = {
                groupInfo?.let {
                    hostViewModel.dispatch(
                        GroupChatAction.UpdateGroupInfo(it.copy(albumAutoSyncSwitch = albumAutoSyncSwitch))
                    )
                }
                onFinished(true, null)
            },
            onError = { _, msg ->
                onFinished(false, msg)
            }
        )
    }

    fun updateFileAutoSync(
        fileAutoSyncSwitch: Int,
        onFinished: (success: Boolean, msg: String?) -> Unit
    ) {
        groupId = hostViewModel.state.value?.groupChatHome?.groupInfo?.groupId
        val groupInfo = hostViewModel.state.value?.groupChatHome?.groupInfo
        // FILE_SWITCH is shared with updateFileUpload. This request carries only
        // fileAutoSyncSwitch, so the upload switch is not sent.
        ChatRequestUtils.simplePostRequest(
            hostViewModelScope, FILE_SWITCH, mapOf(
                "groupId" to groupId.orEmpty(),
                "fileAutoSyncSwitch" to fileAutoSyncSwitch,
            ),
            onSuccess = {
                groupInfo?.let {
                    hostViewModel.dispatch(
                        GroupChatAction.UpdateGroupInfo(it.copy(fileAutoSyncSwitch = fileAutoSyncSwitch))
                    )
                }
                onFinished(true, null)
            },
            onError = { _, msg ->
                onFinished(false, msg)
            }
        )
    }

    fun updateFileUpload(
        fileUploadSwitch: Int,
        onFinished: (success: Boolean, msg: String?) -> Unit
    ) {
        groupId = hostViewModel.state.value?.groupChatHome?.groupInfo?.groupId
        val groupInfo = hostViewModel.state.value?.groupChatHome?.groupInfo
        // Carries only fileUploadSwitch to FILE_SWITCH, which is the mirror of updateFileAutoSync.
        ChatRequestUtils.simplePostRequest(
            hostViewModelScope, FILE_SWITCH, mapOf(
                "groupId" to groupId.orEmpty(),
                "fileUploadSwitch" to fileUploadSwitch,
            ),
            onSuccess = {
                groupInfo?.let {
                    // The copy changes fileUploadSwitch alone, leaving fileAutoSyncSwitch as it
                    // was in the snapshot.
                    hostViewModel.dispatch(
                        GroupChatAction.UpdateGroupInfo(it.copy(fileUploadSwitch = fileUploadSwitch))
                    )
                }
                onFinished(true, null)
            },
            onError = { _, msg ->
                onFinished(false, msg)
            }
        )
    }

    fun updatePrivacy(
        publicDisplay: Boolean,
        onFinished: (success: Boolean, msg: String?) -> Unit
    ) {
        groupId = hostViewModel.state.value?.groupChatHome?.groupInfo?.groupId
        val groupInfo = hostViewModel.state.value?.groupChatHome?.groupInfo
        // displayPublic is sent as a Boolean, unlike the Int switches above. For example,
        // updatePrivacy(false) posts displayPublic false and, on success, stores publicDisplay
        // false in the copy.
        ChatRequestUtils.simplePostRequest(
            hostViewModelScope, GROUP_PRIVACY_PROPERTY, mapOf(
                "groupId" to groupId.orEmpty(),
                "displayPublic" to publicDisplay
            ),
            onSuccess = {
                groupInfo?.let {
                    // The change listener fires after onFinished and only on success, so anything
                    // keyed on "key_update_group_privacy_property" sees the already-dispatched
                    // publicDisplay value.
                    hostViewModel.dispatch(
                        GroupChatAction.UpdateGroupInfo(it.copy(publicDisplay = publicDisplay))
                    )
                }
                onFinished(true, null)
                ChangeListenerHolder.getManager().notifyKeyChange<Any>("key_update_group_privacy_property")
            },
            onError = { _, msg ->
                onFinished(false, msg)
            }
        )
    }

}
