/*
 * Shows an entry into group function and permission settings, visible only when the current
 * account is the owner or an admin. createData sets the initial visibility from the current
 * GroupChatViewModel state. onInit observes that state and refreshes visibility on every change. A
 * click reports an entrance event with the group id and opens GroupFunctionSettingFragment with
 * the same fragment arguments.
 */
package com.netease.newsreader.chat.session.group.manager.item.dm

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.map
import app.chat.model.GroupChatViewModel
import app.R
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.manager.funcSetting.GroupFunctionSettingFragment
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

class GroupChatFunctionSettingDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseNormalSettingItemDM(fragment, operator) {


    override fun getId(): String {
        return GroupChatFunctionSettingDM::class.java.name
    }

    /**
     * Set from groupInfo on each createData call; it stays null when home or groupInfo is missing.
     */
    private var conversationId: String? = null

    override fun onInit() {
        super.onInit()
        // Observing with viewLifecycleOwner ties the subscription to the fragment view, so onInit
        // must run while that view exists, since the getter throws otherwise.
        mFragment?.run {
            val groupId = this.arguments?.getString("arg_group_id") ?: ""
            GroupChatViewModel.getInstance(groupId)?.let {
                // map { it } passes each state through unchanged. Each emission rebuilds the item
                // from the current data, so only visibility changes. It is visible if the owner's
                // userInfo passport matches the main account, or if the matching member's
                // permissionType is ADMIN or OWNER.
                it.state?.map { it }
                    ?.observe(viewLifecycleOwner) { state ->
                        updateItem(
                            NormalConfig.NormalBuilder(data)
                                .setVisible(
                                    (state?.groupChatHome?.owner?.userInfo?.encPassport ==
                                            MessageUtils.getEncryptedMainAccount()
                                            || state?.groupChatHome?.memberList?.find { member -> member.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount() }?.permissionType == ChatMemberPermissionType.ADMIN.value
                                            || state?.groupChatHome?.memberList?.find { member -> member.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount() }?.permissionType == ChatMemberPermissionType.OWNER.value)
                                )
                                .build()
                        )
                    }
            }
        }
    }

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        GalaxyReporter.reportEntranceWithId("群设置_权限设置", groupId)
        // Falls back to the application context when the view is null, and forwards the full
        // arguments so the target still receives arg_group_id.
        GroupFunctionSettingFragment.launch(view?.context ?: Core.context(), this.mFragment.arguments)
    }

    override fun createData(): NormalConfig {
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        val viewModel = GroupChatViewModel.getInstance(groupId)
        val groupChatHome = viewModel?.state?.value?.groupChatHome
        conversationId = groupChatHome?.groupInfo?.conversationId
        val isOwner =
            groupChatHome?.owner?.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount()
        // Being the owner short-circuits to OWNER. Otherwise the first member whose passport
        // matches supplies the type, and no match gives null, which hides the item. Example: not
        // the owner and listed as ADMIN means visible; not in memberList means hidden.
        val permissionType = if (isOwner) {
            ChatMemberPermissionType.OWNER.value
        } else {
            groupChatHome?.memberList?.find {
                it.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount()
            }?.permissionType
        }
        val isAdminOrOwner =
            permissionType == ChatMemberPermissionType.ADMIN.value
                    || (permissionType == ChatMemberPermissionType.OWNER.value)
        return newItem()
            .setSummaryRes(R.string.biz_im_chat_group_function_setting_dm)
            .setText("群相册、群文件等权限")
            .setVisible(isAdminOrOwner)
            .setTitle(id)
            .setDividerStyle(DividerStyle.NORMAL) // 设置分割线的风格
            .build()
    }
}
