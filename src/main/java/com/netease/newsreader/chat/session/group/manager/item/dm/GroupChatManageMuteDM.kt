/*
 * Builds the group-management row for mute management. The row is visible only when the current
 * user is the group owner or an admin; unlike the join-application row, it does not depend on the
 * info config and carries no value. createData sets the first visibility and conversation id from
 * the current GroupChatViewModel state. The observer registered in onInit recomputes both on each
 * state change. onItemClick reports an entrance event and opens GroupMuteManagerFragment with the
 * group id from "arg_group_id" and the latest stored conversation id.
 */
package com.netease.newsreader.chat.session.group.manager.item.dm

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import analytics.GalaxyReporter
import app.chat.model.GroupChatViewModel
import app.chat.model.GroupChatViewState
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.config.lego.item.dm.base.BaseRedRightDotSettingItemDM
import com.netease.newsreader.chat.session.group.manager.mute.manager.GroupMuteManagerFragment
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import groupchat.config.ValueSettingItemConfig

/**
 * 群管理-禁言管理
 */
internal class GroupChatManageMuteDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseRedRightDotSettingItemDM(fragment, operator) {

    /**
     * Set in createData, refreshed by the observer and passed on click.
     */
    private var conversationId: String? = null

    /**
     * The returned name also serves as the title key through setTitle(id) in createData.
     */
    override fun getId(): String {
        return GroupChatManageMuteDM::class.java.name
    }

    override fun onInit() {
        super.onInit()
        mFragment?.let { fragment ->
            val groupId = fragment.arguments?.getString("arg_group_id") ?: ""
            val groupChatViewModel = GroupChatViewModel.getInstance(groupId)
            groupChatViewModel?.let { viewModel ->
                viewModel.state?.let { liveData ->
                    val map = liveData.map {
                        it
                    }
                    // The observer is tied to the fragment's view lifecycle, so updates stop once
                    // the view is destroyed; onInit must run after the view exists.
                    map.observe(
                        fragment.viewLifecycleOwner,
                        Observer { groupChatHome: GroupChatViewState? ->
                            val home = groupChatHome?.groupChatHome
                            // This is overwritten on every emission, including with null when the
                            // new state lacks groupInfo.
                            conversationId = home?.groupInfo?.conversationId
                            // The current user is either the owner or looked up among the members
                            val permissionType =
                                if (home?.owner?.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount()) {
                                    // The owner match takes precedence over any entry for the same
                                    // user in memberList.
                                    ChatMemberPermissionType.OWNER.value
                                } else {
                                    home?.memberList?.firstOrNull {
                                        it.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount()
                                    }?.permissionType
                                }
                            // A user who is neither owner nor listed as a member yields null, so
                            // the row is hidden.
                            val verifyManager =
                                permissionType == ChatMemberPermissionType.ADMIN.value || permissionType == ChatMemberPermissionType.OWNER.value
                            // Only visibility is changed; the rest of the item comes from the
                            // current getData().
                            updateItem(
                                ValueSettingItemConfig.ValueItemBuilder(getData())
                                    .setVisible(verifyManager)
                                    .build() as ValueSettingItemConfig
                            )
                        })
                }
            }
        }

    }

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        GalaxyReporter.reportEntranceWithId(
            "群设置_禁言管理",
            groupId
        )
        // When the click has no view, Core.context() is used to start the screen instead.
        GroupMuteManagerFragment.start(view?.context ?: Core.context(), groupId, conversationId)
    }

    override fun createData(): ValueSettingItemConfig {
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        val groupChatViewModel = GroupChatViewModel.getInstance(groupId)
        val groupChatHome = groupChatViewModel?.state?.value?.groupChatHome
        // Setting the id here means a click that happens before the first observer emission still
        // passes the snapshot's conversation id.
        conversationId = groupChatHome?.groupInfo?.conversationId
        val permissionType =
            if (groupChatHome?.owner?.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount()) {
                ChatMemberPermissionType.OWNER.value
            } else {
                groupChatHome?.memberList?.firstOrNull {
                    it.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount()
                }?.permissionType
            }
        // For example, a listed member with the ADMIN permission type sees the row, while a listed
        // member with any other permission type does not.
        val verifyManager =
            permissionType == ChatMemberPermissionType.ADMIN.value || permissionType == ChatMemberPermissionType.OWNER.value
        // No withValue call is made, so this row displays no count.
        return newItem()
            .setSummaryRes(ResourceIds.biz_im_chat_group_manage_mute)
            .setVisible(verifyManager)
            .setTitle(id)
            .setDividerStyle(DividerStyle.LARGE)
            .build() as ValueSettingItemConfig
    }
}
