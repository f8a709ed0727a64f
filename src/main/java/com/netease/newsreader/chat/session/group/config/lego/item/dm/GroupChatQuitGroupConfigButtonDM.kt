/*
 * Provides a quit-group button row that is visible only when the current account is not the group
 * owner. Tapping it opens a bottom confirmation dialog. Confirming shows loading on the button and
 * asks GroupChatConfigVME, reached as an extension of the group's view model, to leave the group.
 * On success the hosting activity is finished and the dialog is dismissed. On failure loading
 * stops and a toast shows the returned message or a generic error.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.extension
import analytics.GalaxyReporter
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

class GroupChatQuitGroupConfigButtonDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseRedCenterTitleSettingItemDM(fragment, operator) {
    override fun getId(): String = GroupChatQuitGroupConfigButtonDM::class.java.name

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        val builder = BottomDialogSimple.BottomDialogSimpleBuilder()
        // Read here for the analytics report. The leave call reads the argument again on its own.
        val groupId =mFragment.arguments?.getString("arg_group_id") ?: ""
        builder.setTitle(Core.context().getString(ResourceIds.biz_im_group_chat_exit_confirm_title))
            .setPositiveDismissButton(mFragment?.getString(ResourceIds.biz_im_group_chat_exit)) { button, dismiss ->
                button.showLoading()
                GroupChatViewModel.getInstance(mFragment.arguments?.getString("arg_group_id") ?: "")?.extension(GroupChatConfigVME::class.java)?.leaveGroup({
                    // Success closes the hosting activity, not just the dialog.
                    activity?.finish()
                    button.hideLoading()
                    dismiss.dismiss()
                }, { _, message ->
                    button.hideLoading()
                    ToastUtils.showToast(
                        context,
                        message?.takeIf { it.isNotEmpty() } ?: Core.context().getString(ResourceIds.biz_im_group_setup_error))
                })
                // Runs on every confirm tap, right after leaveGroup is called, whatever the result
                // turns out to be.
                GalaxyReporter.reportEntranceWithId("群设置_退群", groupId)
            }
            .setNegativeButton(mFragment?.getString(ResourceIds.cancel), null)
            .show(mFragment?.childFragmentManager, getId())

    }

    override fun createData(): ColorSettingItemConfig {
        val groupId = mFragment.arguments?.getString("arg_group_id") ?:""
        // TextUtils.equals accepts nulls. With no loaded state the owner passport is null, so the
        // row shows unless getEncryptedMainAccount also returns null; then both values compare
        // equal and the row is hidden.
        val notOwner = !TextUtils.equals(GroupChatViewModel.getInstance(groupId)?.state?.value?.groupChatHome?.owner?.encPassport, MessageUtils.getEncryptedMainAccount())
        return newItem().setSummaryRes(ResourceIds.biz_im_chat_config_quit_group).setShowArrow(true)
            .setVisible(notOwner)
            .setDividerStyle(DividerStyle.NONE).build()
    }


}
