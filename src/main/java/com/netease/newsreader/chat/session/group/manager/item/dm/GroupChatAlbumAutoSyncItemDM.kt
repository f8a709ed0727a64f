/*
 * Drives the switch row for a group's album auto-sync flag, which is stored as 1 for on and 2 for
 * off. createData takes the initial checked state from the shared GroupChatViewModel. A toggle
 * sends the new value through the GroupJoinSettingViewModel extension. On success, the home bean
 * is updated so other observers see the new flag. On failure, a toast is shown and the row is
 * rebuilt with the previous state.
 */
package com.netease.newsreader.chat.session.group.manager.item.dm

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.extension
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.group.manager.GroupJoinSettingViewModel
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import app.chat.model.GroupChatAction
import app.chat.model.GroupChatViewModel
import app.R

class GroupChatAlbumAutoSyncItemDM : BaseSwitchSettingItemDM {

    constructor(fragment: Fragment?, operator: SettingItemUpdater?) : super(fragment, operator) {
    }

    override fun getId(): String = GroupChatAlbumAutoSyncItemDM::class.java.name
    override fun onSwitchChange(v: View?, id: String?, newCheckState: Boolean) {
        super.onSwitchChange(v, id, newCheckState)
        val id = mFragment.arguments?.getString("arg_group_id") ?: ""
        val viewModel = GroupChatViewModel.getInstance(id)
        // Maps the switch to the server encoding: checked sends 1 and unchecked sends 2.
        viewModel?.extension(GroupJoinSettingViewModel::class.java)?.updateAlbumAutoSync(if (newCheckState) 1 else 2) { success: Boolean, msg: String? ->
            if (success) {
                // Copies the current home bean and its groupInfo and changes only
                // albumAutoSyncSwitch, so every other field in the shared state stays as it was.
                GroupChatViewModel.getInstance(mFragment.arguments?.getString("arg_group_id") ?: "")?.let { model ->
                    val bean = model.state.value?.groupChatHome
                    model.dispatch(GroupChatAction.UpdateHome(bean?.copy(groupInfo = bean.groupInfo?.copy(albumAutoSyncSwitch = if (newCheckState) 1 else 2))))
                }
            } else {
                // An empty message falls back to the generic setup error string.
                ToastUtils.showToast(Core.context(), msg?.ifEmpty { Core.context().getString(R.string.biz_im_group_setup_error) })
                // Rebuilds the item with the same texts, title and divider as createData, but with
                // the checked state inverted. This puts the switch back to where it was before the
                // failed toggle.
                updateItem(newItem().setChecked(!newCheckState)
                        .setSummaryRes(R.string.biz_im_chat_config_auto_album_item_title)
                        .setTextRes(R.string.biz_im_chat_config_auto_album_item_desc)
                        .setTitle(getId())
                        .setDividerStyle(DividerStyle.LARGE).build())
            }
        }

    }

    override fun createData(): SwitchSettingItemConfig {
        val id = mFragment.arguments?.getString("arg_group_id") ?: ""
        val bean = GroupChatViewModel.getInstance(id)?.state?.value?.groupChatHome
        // Only the value 1 shows the switch as on. The values 2, 0 or a missing groupInfo all show
        // it as off.
        return newItem().setChecked(bean?.groupInfo?.albumAutoSyncSwitch == 1)
                .setSummaryRes(R.string.biz_im_chat_config_auto_album_item_title)
                .setTextRes(R.string.biz_im_chat_config_auto_album_item_desc)
                .setTitle(getId())
                .setDividerStyle(DividerStyle.LARGE).build()
    }
}
