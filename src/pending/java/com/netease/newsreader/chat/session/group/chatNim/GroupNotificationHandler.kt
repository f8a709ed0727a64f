/*
 * Applies group notification messages to a GroupChatViewModel. Each notification's update
 * operation type decides which of the group-info, status, added-member and removed-member steps
 * run, and each step turns its result into GroupChatAction dispatches. The steps share timestamp
 * watermarks on the view model: latestSeq for group info, lastUpdateTime for status,
 * lastRequestTime for additions and unreadCount for removals. An update older than the last one a
 * step applied is dropped by that step. Member changes are compared with the member list stored in
 * NimController's database before dispatch, and loosely typed payload fields are round-tripped
 * through JSON into typed beans.
 */
package com.netease.newsreader.chat.session.group.chatNim

import android.text.TextUtils
import com.netease.community.biz.account.AccountManager
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.biz.IMUserInfoBean
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import app.chat.model.GroupChatAction
import app.chat.model.GroupChatViewModel
import app.util3.JsonUtils

/**
 * 群消息Notification状态更新及处理
 */
object GroupNotificationHandler {

    /**
     * Types 1, 2 and 4 refresh group info before the status check, and 2 and 4 then apply member
     * changes. Type 3 forces the disabled path without reading the payload, type 5 only adds
     * members, and any other type is ignored.
     */
    fun handleNotification(vm: GroupChatViewModel, contentBean: InstantMessageContentBean.Notification?) {
        if (contentBean == null || contentBean.updateOperation == null) {
            return
        }

        val updateOperation = contentBean.updateOperation
        // A missing time becomes 0, which the watermark checks below treat as older than any
        // stored positive time.
        val updateTime = updateOperation?.updateTime ?: 0L

        updateOperation?.type?.let {
            when (it) {
                1 -> {
                    updateGroupInfo(vm, updateTime, updateOperation!!)
                    applyGroupStatusUpdate(vm, updateTime, updateOperation, false)
                }
                2 -> {
                    updateGroupInfo(vm, updateTime, updateOperation!!)
                    applyGroupStatusUpdate(vm, updateTime, updateOperation, false)
                    handleAddedMembers(vm, updateTime, updateOperation)
                    handleRemovedMembers(vm, updateTime, updateOperation)
                }
                3 -> {
                    applyGroupStatusUpdate(vm, updateTime, null, true)
                }
                4 -> {
                    updateGroupInfo(vm, updateTime, updateOperation!!)
                    applyGroupStatusUpdate(vm, updateTime, updateOperation, false)
                    handleRemovedMembers(vm, updateTime, updateOperation)
                }
                5 -> {
                    handleAddedMembers(vm, updateTime, updateOperation!!)
                }
            }
        }
    }

    /**
     * Only items whose msgType is NOTIFICATION are handled, in list order. A later-listed item
     * whose time is older than one already applied is therefore skipped by the watermarks.
     */
    fun handleNotificationList(vm: GroupChatViewModel, dataList: List<InstantMessageBean>?) {
        if (dataList.isNullOrEmpty()) {
            return
        }
        dataList.forEach {
            if (it != null && InstantMessageType.isType(it.msgType, InstantMessageType.NOTIFICATION)) {
                handleNotification(vm, it.contentBean as InstantMessageContentBean.Notification?)
            }
        }
    }

    private fun updateGroupInfo(vm: GroupChatViewModel, updateTime: Long, updateOperation: InstantMessageContentBean.Notification.UpdateOperation) {
        // Equal times are rejected, so replaying the same notification does not dispatch the home
        // again.
        if (updateTime <= vm.latestSeq || updateOperation.groupInfo == null) {
            return
        }

        val groupInfo: GroupInfo? = JsonUtils.fromJson(JsonUtils.toJson(updateOperation.groupInfo), GroupInfo::class.java)

        // 更新群信息
        groupInfo?.let {
            // If the state has no home yet, nothing is dispatched, but latestSeq still advances,
            // so this update will not be applied later.
            vm.state.value?.groupChatHome?.let { groupChatHome ->
                vm.dispatch(GroupChatAction.UpdateHome(groupChatHome.copy(groupInfo = it, lastUpdateTime = updateTime)))
            }
            vm.latestSeq = updateTime
        }
    }

    private fun applyGroupStatusUpdate(vm: GroupChatViewModel, updateTime: Long, updateOperation: InstantMessageContentBean.Notification.UpdateOperation?, forceDismiss: Boolean) {
        // Unlike updateGroupInfo, an equal time passes here, so a notification whose time matches
        // lastUpdateTime is still applied.
        if (updateTime < vm.lastUpdateTime) {
            return
        }
        var isGroupDisable = false
        if (forceDismiss) {
            isGroupDisable = true
        } else if (updateOperation?.groupInfo != null) {
            val groupInfo: GroupInfo? = JsonUtils.fromJson(JsonUtils.toJson(updateOperation.groupInfo), GroupInfo::class.java)
            groupInfo?.let {
                // A status of 2 takes the disable path; any other status, including null,
                // dispatches Retry instead.
                if (null != it.status && it.status == 2) {
                    isGroupDisable = true
                } else {
                    vm.dispatch(GroupChatAction.Retry)
                }
            }
        }

        if (isGroupDisable) {
            // 群被解散
            if (updateTime > vm.latestSeq) {
                vm.state.value?.groupChatHome?.let {
                    // 群信息状态置为0并记录更新时间
                    val groupInfo = it.groupInfo?.copy(status = 0)
                    val newHome = it.copy(groupInfo = groupInfo, lastUpdateTime = updateTime)
                    vm.dispatch(GroupChatAction.UpdateHome(newHome))
                }
            }
            vm.dispatch(GroupChatAction.Disable())
        }
        // Recorded even when nothing was dispatched, for example when the payload has no
        // groupInfo.
        vm.lastUpdateTime = updateTime
    }

    private fun handleAddedMembers(vm: GroupChatViewModel, updateTime: Long, updateOperation: InstantMessageContentBean.Notification.UpdateOperation) {
        // lastRequestTime is the additions watermark: with it at 100, a notification at 100 is
        // skipped and one at 101 proceeds.
        if (updateTime <= vm.lastRequestTime || updateOperation.userList.isNullOrEmpty()) {
            return
        }
        val userList: List<*>? = JsonUtils.fromJson(JsonUtils.toJson(updateOperation.userList), List::class.java)
        userList?.let {
            val addedGroupChatUserList = mutableListOf<ChatMember>()

            userList.forEach { chatMember ->
                if (chatMember == null) {
                    return@forEach
                }
                val gsonItem: ChatMember? = JsonUtils.fromJson(JsonUtils.toJson(chatMember), ChatMember::class.java)
                if (null != gsonItem) {
                    val userInfo = gsonItem.userInfo
                    if (userInfo != null) {
                        // Copies the remark already stored for this member in the current home. If
                        // the home or the member is absent, the remark becomes null.
                        userInfo.nickRemark = vm.state.value?.groupChatHome?.let { home ->
                            home.getMemberInfo(gsonItem.userInfo?.encPassport)?.userInfo?.nickRemark
                        }
                    }
                    addedGroupChatUserList.add(gsonItem)
                }
            }

            val groupId = vm.state.value?.groupChatHome?.groupInfo?.groupId ?: ""
            // Nothing is looked up and the watermark stays unchanged when no entry parsed or the
            // group id is unknown.
            if (addedGroupChatUserList.isNotEmpty() && groupId.isNotEmpty()) {
                NimController.getDatabase()?.loadUserInfoList(groupId, null) { groupMemberList ->
                    filterNewMembers(addedGroupChatUserList, updateTime, vm, groupMemberList)
                }
                // Set right after the lookup is requested, without waiting for its callback. It is
                // also set when getDatabase returns null and no lookup happens.
                vm.lastRequestTime = updateTime
            }
        }
    }

    private fun filterNewMembers(addedGroupChatUserList: MutableList<ChatMember>, updateTime: Long, vm: GroupChatViewModel, groupMemberList: List<IMUserInfoBean?>?) {
        // With no local member list to compare against, every parsed member is dispatched
        // unfiltered.
        if (groupMemberList.isNullOrEmpty()) {
            vm.dispatch(GroupChatAction.DeltaUpdateMembers(addedGroupChatUserList, updateTime))
            return
        }
        val realAddedGroupChatUserList = mutableListOf<ChatMember>()
            addedGroupChatUserList.forEach { addedChatMember ->
                val index = groupMemberList.indexOfFirst {
                    // Local entries are compared by plain passport, so the notification's
                    // encPassport is resolved before comparing.
                    TextUtils.equals(it?.passport, MessageUtils.resolvePassport(addedChatMember.userInfo?.encPassport))
                }
                if (index >= 0) {
                    // Keeps a known member only if the notification is not older than the local
                    // record. A local updateTime of 200 with a notification at 150 drops the
                    // member; a notification at 200 or later keeps it.
                    if (updateTime >= (groupMemberList[index]?.updateTime ?: 0L)) {
                        realAddedGroupChatUserList.add(addedChatMember)
                    }
                } else {
                    // new member
                    realAddedGroupChatUserList.add(addedChatMember)
                }
            }

        // Dispatched even when every member was filtered out, in which case the list is empty.
        vm.dispatch(GroupChatAction.DeltaUpdateMembers(realAddedGroupChatUserList, updateTime))
    }

    private fun handleRemovedMembers(vm: GroupChatViewModel, updateTime: Long, updateOperation: InstantMessageContentBean.Notification.UpdateOperation) {
        // unreadCount serves as the removal watermark here and is overwritten with updateTime
        // below; equal times pass.
        if (updateTime < vm.unreadCount || updateOperation.removeList.isNullOrEmpty()) {
            return
        }

        val gsonItem: List<*>? = JsonUtils.fromJson(JsonUtils.toJson(updateOperation.removeList), MutableList::class.java)

        gsonItem?.let { removeList ->
            val removePassPortList = mutableListOf<String>()
            removeList.forEach {
                it?.let {
                    val removedUserId: String? = JsonUtils.fromJson(JsonUtils.toJson(it), String::class.java)
                    removedUserId?.let {
                        removePassPortList.add(removedUserId)
                    }
                }
            }

            if (removePassPortList.isEmpty()) {
                return
            }
            // If the signed-in main account is among the removed, the force-dismiss path runs and
            // no member removal is dispatched.
            if (removePassPortList.contains(AccountManager.getData().mainAccount)) {
                applyGroupStatusUpdate(vm, updateTime, null, true)
                return
            }

            val groupId = vm.state.value?.groupChatHome?.groupInfo?.groupId ?: ""
            if (groupId.isNotEmpty()) {
                NimController.getDatabase()?.loadUserInfoList(groupId, null) {
                    dispatchRemovedMembers(updateTime, removePassPortList, vm, it)
                }
                vm.unreadCount = updateTime
            }
        }
    }

    private fun dispatchRemovedMembers(updateTime: Long, removePassPortList: MutableList<String>, vm: GroupChatViewModel, groupMemberList: List<IMUserInfoBean?>?) {
        // Unlike filterNewMembers, an empty local list dispatches nothing, because removals are
        // taken only from members found locally.
        if (groupMemberList.isNullOrEmpty()) {
            return
        }

        val realRemovedGroupChatUserList = mutableListOf<String>()
        groupMemberList.forEach { groupChatMember ->
            if (updateTime >= (groupChatMember?.updateTime ?: 0L) && removePassPortList.contains(groupChatMember?.passport)) {
                // The dispatched ids are the encrypted form of the local passport, not the raw
                // strings from the payload.
                realRemovedGroupChatUserList.add(MessageUtils.encryptPassport(groupChatMember?.passport))
            }
        }

        vm.dispatch(GroupChatAction.DeltaRemoveMembers(realRemovedGroupChatUserList, updateTime))
    }
}
