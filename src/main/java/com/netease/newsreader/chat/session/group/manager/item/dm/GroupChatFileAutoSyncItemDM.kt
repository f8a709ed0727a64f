/*
 * Renders a switch item for a group chat's file auto-sync setting and sends changes to the server.
 * createData reads the current value from the GroupChatViewModel found by the fragment's
 * "arg_group_id" argument. onSwitchChange sends the new value through the
 * GroupJoinSettingViewModel extension. On success it writes the value back into the shared view
 * model state, so later createData calls agree with the server. On failure it shows a toast and
 * rebuilds the item with the previous checked state.
 */
package com.netease.newsreader.chat.session.group.manager.item.dm

import androidx.fragment.app.Fragment
import androidx.lifecycle.extension
import app.chat.model.GroupChatAction
import app.chat.model.GroupChatViewModel
import app.R
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.group.manager.GroupJoinSettingViewModel
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import android.view.View

class GroupChatFileAutoSyncItemDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseSwitchSettingItemDM(fragment, operator) {

    /**
     * The class name serves as the item id, and both builders also pass it as the title.
     */
    override fun getId(): String {
        return GroupChatFileAutoSyncItemDM::class.java.name
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        // A missing argument becomes "", and if getInstance then returns null, the safe-call chain
        // skips the request entirely.
        val groupId =
            mFragment.arguments?.getString("arg_group_id") ?: ""
        // The request encodes on as 1 and off as 2; the callback receives a success flag and an
        // optional server message.
        GroupChatViewModel.getInstance(groupId)?.extension(GroupJoinSettingViewModel::class.java)
            ?.updateFileAutoSync(if (isSwitchOn) 1 else 2) { success, msg ->
                if (success) {
                    (mFragment.arguments?.getString("arg_group_id") ?: "").let { groupId ->
                        GroupChatViewModel.getInstance(groupId)?.let { viewModel ->
                            val action = GroupChatAction.UpdateHome(
                                viewModel.state.value?.groupChatHome?.copy(
                                    groupInfo = viewModel.state.value?.groupChatHome?.groupInfo?.copy(
                                        fileAutoSyncSwitch = if (!isSwitchOn) 2 else 1
                                    )
                                )
                            )
                            // Dispatching updates the shared state that createData reads, so a
                            // rebuilt item shows the value the server accepted.
                            viewModel.dispatch(action)
                        }
                    }
                } else {
                    //接口失败ui回滚重新设置原值
                    ToastUtils.showToast(
                        Core.context(),
                        msg?.ifEmpty { Core.context().getString(R.string.biz_im_group_setup_error) }
                    )
                    // The toast above shows the server message, or the generic setup-error string
                    // when that message is empty. The rebuild uses the same resources and divider
                    // as createData, so only the checked flag differs; for example, if turning the
                    // switch on fails, the item is rebuilt with checked=false.
                    updateItem(
                        newItem()
                            .setChecked(!isSwitchOn)
                            .setSummaryRes(R.string.biz_im_chat_config_auto_file_item_title)
                            .setTextRes(R.string.biz_im_chat_config_auto_file_item_desc)
                            .setTitle(getId())
                            .setDividerStyle(DividerStyle.LARGE)
                            .build()
                    )
                }
            }

    }

    override fun createData(): SwitchSettingItemConfig {
        val groupId =
            mFragment.arguments?.getString("arg_group_id") ?: ""
        val viewModel = GroupChatViewModel.getInstance(groupId)
        val fileAutoSyncSwitch =
            viewModel?.state?.value?.groupChatHome?.groupInfo?.fileAutoSyncSwitch
        // Only 1 counts as on, so 2, a null value, or missing state or home all render the switch
        // unchecked.
        val isSwitchOn = fileAutoSyncSwitch == 1
        return newItem()
            .setChecked(isSwitchOn)
            .setSummaryRes(R.string.biz_im_chat_config_auto_file_item_title)
            .setTextRes(R.string.biz_im_chat_config_auto_file_item_desc)
            .setTitle(id)
            .setDividerStyle(DividerStyle.LARGE)
            .build()
    }
}
