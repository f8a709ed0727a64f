/*
 * Builds the group-management row for join applications. The row shows the number of pending join
 * requests and is visible only when the current user is the owner or an admin and the group's info
 * config allows setting the join type. createData builds the first item from the current state of
 * the GroupChatViewModel for the group id in the fragment's "arg_group_id" argument. onInit
 * observes that same state and rebuilds the item through updateItem on each change. A click
 * reports an entrance event for the group and opens the audit list. The visibility rule is written
 * out in both createData and the observer, so any change to it must be made in both places.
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
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.config.lego.item.dm.base.BaseRedRightDotSettingItemDM
import com.netease.newsreader.chat.session.group.manager.join.GroupChatManageAuditListFragment
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import groupchat.config.ValueSettingItemConfig

/**
 * 群管理-加群申请
 */
internal class GroupChatManageJoinApplyDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseRedRightDotSettingItemDM(fragment, operator) {

    /**
     * The returned name is also used as the row's title key through setTitle(id) in createData.
     */
    override fun getId(): String {
        return GroupChatManageJoinApplyDM::class.java.name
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
                    // Fragment.getViewLifecycleOwner throws when the fragment has no view, so
                    // onInit must run once the view exists; the observer is then removed when that
                    // view is destroyed.
                    map.observe(
                        fragment.viewLifecycleOwner,
                        Observer { groupChatHome: GroupChatViewState? ->
                            val home = groupChatHome?.groupChatHome
                            // The current user is either the owner or looked up among the members
                            val permissionType =
                                if (home?.owner?.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount()) {
                                    // The owner check comes first, so an owner who also appears in
                                    // memberList is still treated as OWNER.
                                    ChatMemberPermissionType.OWNER.value
                                } else {
                                    // A user found neither as owner nor in memberList gets a null
                                    // permissionType, which matches neither role and hides the
                                    // row.
                                    home?.memberList?.firstOrNull {
                                        it.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount()
                                    }?.permissionType
                                }
                            val manager =
                                permissionType == ChatMemberPermissionType.ADMIN.value || permissionType == ChatMemberPermissionType.OWNER.value
                            // Comparing with true makes a missing groupInfo or infoConfig count as
                            // not allowed.
                            val verifyManager =
                                manager && home?.groupInfo?.infoConfig?.canSetJoinType() == true
                            // The builder is seeded with the current item from getData(), and only
                            // the count and visibility are replaced.
                            updateItem(
                                ValueSettingItemConfig.ValueItemBuilder(getData())
                                    .withValue(home?.joinWaitingNum ?: 0)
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
        val groupChatViewModel = GroupChatViewModel.getInstance(groupId)
        // The name is read from the state as it is at click time and can be null if the group info
        // has not loaded yet.
        val groupName = groupChatViewModel?.state?.value?.groupChatHome?.groupInfo?.name
        GalaxyReporter.reportEntranceWithId(
            "群设置_加群申请",
            groupId
        )
        // The same group id is passed to the audit list as the one used for the report.
        GroupChatManageAuditListFragment.launch(context, groupId, groupName)
    }

    override fun createData(): ValueSettingItemConfig {
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        val groupChatViewModel = GroupChatViewModel.getInstance(groupId)
        // This reads a one-time snapshot. If the state has no value yet, the row starts hidden
        // with 0 and the observer in onInit corrects it later.
        val groupChatHome = groupChatViewModel?.state?.value?.groupChatHome
        val infoConfig = groupChatHome?.groupInfo?.infoConfig
        val permissionType =
            if (groupChatHome?.owner?.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount()) {
                ChatMemberPermissionType.OWNER.value
            } else {
                groupChatHome?.memberList?.firstOrNull {
                    it.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount()
                }?.permissionType
            }
        val manager =
            permissionType == ChatMemberPermissionType.ADMIN.value || permissionType == ChatMemberPermissionType.OWNER.value
        // For example, an owner whose config allows setting the join type gets a visible row,
        // while an admin whose canSetJoinType() is false gets a hidden one.
        val verifyManager = manager && infoConfig?.canSetJoinType() == true
        return newItem()
            .setSummaryRes(ResourceIds.biz_im_chat_group_manage_join_apply)
            .withValue(
                GroupChatViewModel.getInstance(mFragment.arguments?.getString("arg_group_id") ?: "")
                    ?.state?.value?.groupChatHome?.joinWaitingNum ?: 0
            )
            .setVisible(verifyManager)
            .setTitle(id)
            .setDividerStyle(DividerStyle.LARGE)
            .build() as ValueSettingItemConfig
    }
}
