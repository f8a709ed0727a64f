/*
 * Builds the group-settings row that leads to group management and shows the number of pending
 * join requests. Both createData and the observer registered in onInit read the same group state
 * from GroupChatViewModel, keyed by the "arg_group_id" fragment argument. Both derive visibility
 * the same way: the group config must allow setting admins or the join type, and the current
 * account must be owner or admin. createData gives the first snapshot, and onInit then pushes a
 * rebuilt config through updateItem on each state change. A click opens either the manage screen
 * or the join-request audit list.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.chat.model.GroupChatViewModel
import app.res.ResourceIds
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.config.lego.item.dm.base.BaseRedRightDotSettingItemDM
import com.netease.newsreader.chat.session.group.manager.GroupChatManageFragment
import com.netease.newsreader.chat.session.group.manager.join.GroupChatManageAuditListFragment
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import groupchat.config.ValueSettingItemConfig

/**
 *
 * Description: 群管理入口 item
 */
class GroupChatManageConfigButtonDM(fragment: Fragment?, operator: SettingItemUpdater?) : BaseRedRightDotSettingItemDM(fragment, operator) {
    /**
     * Chooses the click target: true opens GroupChatManageFragment, false opens the audit list.
     */
    private var manage = true
    override fun getId(): String = GroupChatManageConfigButtonDM::class.java.name
    override fun onInit() {
        super.onInit()
        // Without a fragment there is no lifecycle owner to observe with, so no live updates are
        // registered.
        val mFragment = mFragment ?: return
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        // A missing group id becomes "" and is still passed to getInstance; if no view model or
        // state comes back, init stops here.
        val liveData = GroupChatViewModel.getInstance(groupId)?.state
                ?.map { it }
                ?: return
        // Bound to the view lifecycle, so updates stop once the fragment's view is destroyed.
        liveData.observe(mFragment.viewLifecycleOwner, Observer { state ->
            val bean = state?.groupChatHome
            // 当前用户是群主，或在成员列表中的权限
            val role = if (bean?.owner?.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount()) {
                // The owner check comes first, so an owner counts as OWNER whatever the member
                // list says about them.
                ChatMemberPermissionType.OWNER.value
            } else {
                // This is null when the current account is not in the member list, and that hides
                // the row.
                bean?.memberList?.firstOrNull { it.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount() }?.permissionType
            }
            val config = bean?.groupInfo?.infoConfig
            // Example: join type settable but admin not, and role ADMIN, gives visible; the same
            // config with a plain member role gives hidden; a null config gives hidden.
            val visible = (config?.canSetAdmin() ?: false || config?.canSetJoinType() ?: false)
                    && (role == ChatMemberPermissionType.ADMIN.value || role == ChatMemberPermissionType.OWNER.value)
            updateItem(
                    ValueSettingItemConfig.ValueItemBuilder(data).apply {
                        setSummaryRes(ResourceIds.biz_im_chat_group_manage)
                        // Pending join requests, or 0 while the state is not loaded.
                        withValue(bean?.joinWaitingNum ?: 0)
                        setVisible(visible)
                    }.build()
            )
        })
    }

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        if (manage) {
            GalaxyReporter.reportEntranceWithId("群设置_群管理", groupId)
            // Forwards the fragment's own arguments, so the group id reaches the manage screen.
            mFragment.startActivity(
                FragmentIntentHelper.createIntent(
                    context,
                    GroupChatManageFragment::class.java.getName(),
                    "GroupChatManageFragment",
                    mFragment?.getArguments()
                )

            )
        } else {
            // The group name may be null if the state is not loaded yet.
            val groupName = GroupChatViewModel.getInstance(mFragment.arguments?.getString("arg_group_id") ?: "")?.state?.value?.groupChatHome?.groupInfo?.name
            GalaxyReporter.reportEntranceWithId("群设置_加群申请", groupId)
            GroupChatManageAuditListFragment.launch(context, groupId, groupName)
        }
    }

    override fun createData(): ValueSettingItemConfig {
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        // Reads the current value once; later changes arrive through the observer set up in
        // onInit.
        val bean = GroupChatViewModel.getInstance(groupId)?.state?.value?.groupChatHome
        val role = if (bean?.owner?.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount()) {
            ChatMemberPermissionType.OWNER.value
        } else {
            bean?.memberList?.firstOrNull { it.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount() }?.permissionType
        }

        val config = bean?.groupInfo?.infoConfig
        val visible = (config?.canSetAdmin() ?: false || config?.canSetJoinType() ?: false)
                && (role == ChatMemberPermissionType.ADMIN.value || role == ChatMemberPermissionType.OWNER.value)
        return newItem().apply {
            setSummaryRes(ResourceIds.biz_im_chat_group_manage)
            withValue(GroupChatViewModel.getInstance(mFragment.arguments?.getString("arg_group_id") ?: "")?.state?.value?.groupChatHome?.joinWaitingNum ?: 0)
            setVisible(visible)
            // The title is the item id, which is this class's name.
            setTitle(this@GroupChatManageConfigButtonDM.id)
            setDividerStyle(DividerStyle.NORMAL)
        }.build()
    }
}
