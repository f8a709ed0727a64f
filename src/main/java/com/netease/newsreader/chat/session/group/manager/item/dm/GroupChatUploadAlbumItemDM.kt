/*
 * Drives the group-settings switch that controls album uploads. The group's albumUploadSwitch is
 * stored as an integer code. createData maps it to a checked state from the cached home state of
 * the per-group GroupChatViewModel. A toggle sends the matching code through the
 * GroupJoinSettingViewModel extension. On success the same code is written into the shared home
 * state. On failure a toast appears and the row is rebuilt showing the previous state.
 */
package com.netease.newsreader.chat.session.group.manager.item.dm

import android.view.View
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

class GroupChatUploadAlbumItemDM(fragment: Fragment?, operator: SettingItemUpdater?) : BaseSwitchSettingItemDM(fragment, operator) {
    override fun getId(): String {
        return GroupChatUploadAlbumItemDM::class.java.name
    }

    override fun createData(): SwitchSettingItemConfig {
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        // A missing group id argument or an absent view model both end with a null home bean
        // below.
        val groupChatViewModel = GroupChatViewModel.getInstance(groupId)
        val groupChatHomeBean: com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean? = groupChatViewModel?.state?.value?.groupChatHome

        return newItem()
                .setChecked(groupChatHomeBean?.groupInfo?.albumUploadSwitch == 1)
                .setSummaryRes(R.string.biz_im_chat_config_upload_album_item_title)
                .setTextRes(R.string.biz_im_chat_config_upload_album_item_desc)
                .setTitle(getId())
                .setDividerStyle(DividerStyle.NORMAL)
                .build()
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        val groupChatViewModel = GroupChatViewModel.getInstance(groupId)
        // The extension is looked up on the group's view model, so nothing is sent when that view
        // model does not exist.
        groupChatViewModel?.extension(GroupJoinSettingViewModel::class.java)?.run {
            // 1 = on, 2 = off
            updateAlbumSwitch(if (isSwitchOn) 1 else 2) { success, error ->
                if (success) GroupChatViewModel.getInstance(mFragment.arguments?.getString("arg_group_id") ?: "")?.let { viewModel ->
                    val homeBean = viewModel.state.value?.groupChatHome
                    // The written code must match what was sent, 1 for on and 2 for off, so
                    // createData reads it back the same way on the next rebuild.
                    viewModel.dispatch(GroupChatAction.UpdateHome(homeBean?.copy(groupInfo = homeBean.groupInfo?.copy(albumUploadSwitch = if (isSwitchOn) 1 else 2))))
                }
                else {
                    // Here only an empty error string is replaced by the generic text. A null
                    // error is passed to the toast as null.
                    ToastUtils.showToast(Core.context(), error?.ifEmpty { Core.context().getString(R.string.biz_im_group_setup_error) })
                    // Reverting to !isSwitchOn undoes the visual flip the user made, since the
                    // request did not take effect.
                    updateItem(newItem()
                            .setChecked(!isSwitchOn)
                            .setSummaryRes(R.string.biz_im_chat_config_upload_album_item_title)
                            .setTextRes(R.string.biz_im_chat_config_upload_album_item_desc)
                            .setTitle(getId())
                            .setDividerStyle(DividerStyle.NORMAL)
                            .build()
                    )
                }
            }
        }
    }

}
