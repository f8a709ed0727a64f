/*
 * Builds the group dissolve row and its confirmation flow. The row is visible only when the
 * owner's encrypted passport matches the encrypted main account and the group's info config allows
 * dissolving. A tap opens a bottom dialog. Its positive button shows loading, reports an entrance
 * event and asks the GroupChatConfigVME extension of the group view model to dissolve the group.
 * The result either closes the dialog and finishes the activity, or shows a failure toast.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import android.text.TextUtils
import android.view.View
import analytics.GalaxyReporter
import androidx.fragment.app.Fragment
import androidx.lifecycle.extension
import app.chat.model.GroupChatViewModel
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.group.config.lego.item.dm.base.BaseRedCenterTitleSettingItemDM
import com.netease.newsreader.chat.session.group.config.vmext.GroupChatConfigVME
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import groupchat.config.ColorSettingItemConfig

class GroupChatDissolveGroupConfigButtonDM(fragment: Fragment?, operator: SettingItemUpdater?)
    : BaseRedCenterTitleSettingItemDM(fragment, operator) {

    override fun getId() = GroupChatDissolveGroupConfigButtonDM::class.java.name

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        val builder = BottomDialogSimple.BottomDialogSimpleBuilder()
            .setTitle(Core.context().getString(ResourceIds.biz_im_group_chat_disband_confirm_title) ?: "")
            .setPositiveDismissButton(Core.context().getString(ResourceIds.biz_im_group_chat_disband)) { button, dismisser ->
                button.showLoading()
                val groupId = mFragment.arguments?.getString("arg_group_id").orEmpty()
                // The result callback hides loading first, then the success and failure paths
                // diverge.
                GroupChatViewModel.getInstance(groupId)?.extension(GroupChatConfigVME::class.java)?.dissolveGroup { success, errorMsg ->
                    button.hideLoading()
                    if (success) {
                        dismisser.dismiss()
                        // After a successful dissolve, the whole host activity is finished, not
                        // only the dialog. On failure, the dialog stays open.
                        mFragment?.activity?.finish()
                    } else {
                        // an empty or missing message falls back to the default failure tip
                        ToastUtils.showToast(Core.context(), errorMsg.orEmpty().ifEmpty { Core.context().getString(ResourceIds.biz_im_group_chat_disband_group_fail_tip) })
                    }
                }
                val enter = "群设置_解散群聊"
                // This is reported as soon as the dissolve request is issued, before its result
                // arrives.
                GalaxyReporter.reportEntranceWithId(enter, mFragment.arguments?.getString("arg_group_id").orEmpty())
            }
            .setNegativeButton(mFragment?.getString(ResourceIds.cancel), null)
        builder.show(mFragment?.childFragmentManager, getId())
    }

    override fun createData(): ColorSettingItemConfig {
        val groupId = mFragment.arguments?.getString("arg_group_id").orEmpty()
        val groupOwnerPassport = GroupChatViewModel.getInstance(groupId)?.state?.value?.groupChatHome?.owner
        // TextUtils.equals also counts two nulls as equal.
        val isOwner = TextUtils.equals(groupOwnerPassport?.encPassport, MessageUtils.getEncryptedMainAccount())
        // Visibility is computed once, when the item data is built. A missing group info or info
        // config makes canDissolve false.
        val canDissolve = isOwner && GroupChatViewModel.getInstance(mFragment.arguments?.getString("arg_group_id").orEmpty())
                ?.state?.value?.groupChatHome?.groupInfo?.infoConfig?.canDissolve() == true
        return newItem()
                .setSummaryRes(ResourceIds.biz_im_chat_config_dissolve_group)
                .setShowArrow(true)
                .setVisible(canDissolve)
                .setDividerStyle(DividerStyle.NONE)
                .build()
    }
}
