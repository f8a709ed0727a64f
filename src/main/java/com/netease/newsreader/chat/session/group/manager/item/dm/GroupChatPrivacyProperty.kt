/*
 * Drives the group-settings switch for the group's public display flag. createData reads the
 * cached home state from the per-group GroupChatViewModel to set the checked state, and it enables
 * the switch only for the owner. A toggle asks the GroupJoinSettingViewModel extension to update
 * privacy. On success the new flag is written back into the shared home state. On failure a toast
 * appears and the row is rebuilt with the opposite checked state. Each toggle is also reported
 * with the group id.
 */
package com.netease.newsreader.chat.session.group.manager.item.dm

import analytics.GalaxyReporter
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.extension
import app.chat.model.GroupChatAction
import app.chat.model.GroupChatViewModel
import app.R
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.group.manager.GroupJoinSettingViewModel
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

class GroupChatPrivacyProperty(fragment: Fragment?, operator: SettingItemUpdater?) : BaseSwitchSettingItemDM(fragment, operator) {
    override fun getId(): String {
        // The class name serves as a stable item id, and createData also passes it as the title.
        return GroupChatPrivacyProperty::class.java.name
    }

    override fun createData(): SwitchSettingItemConfig {
        // A missing argument, view model or home bean leaves the switch unchecked instead of
        // throwing.
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        val groupChatViewModel = GroupChatViewModel.getInstance(groupId)
        val groupChatHomeBean: com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean? = groupChatViewModel?.state?.value?.groupChatHome

        // only the group owner may change this switch
        val isOwner = TextUtils.equals(groupChatHomeBean?.owner?.encPassport, MessageUtils.getEncryptedMainAccount())

        return newItem()
                .setChecked((groupChatHomeBean?.groupInfo?.publicDisplay) ?: false)
                .setSummaryRes(R.string.biz_im_group_property)
                .setTextRes(R.string.biz_im_group_property_desc)
                .setEnabled(isOwner)
                .setTitle(getId())
                .setDividerStyle(DividerStyle.NORMAL)
                .build()
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        val groupChatViewModel = GroupChatViewModel.getInstance(groupId)
        groupChatViewModel?.extension(GroupJoinSettingViewModel::class.java)?.run {
            // The callback receives the request's success flag and an optional error message from
            // the server side of the extension.
            updatePrivacy(isSwitchOn) { success, error ->
                if (success) GroupChatViewModel.getInstance(mFragment.arguments?.getString("arg_group_id") ?: "")?.let { viewModel ->
                    val homeBean = viewModel.state.value?.groupChatHome
                    // Copies the home bean with only publicDisplay changed, so observers of the
                    // view model state see the new value while every other field is kept.
                    viewModel.dispatch(GroupChatAction.UpdateHome(homeBean?.copy(groupInfo = homeBean.groupInfo?.copy(publicDisplay = isSwitchOn))))
                }
                else {
                    // orEmpty followed by ifEmpty means both a null and an empty error fall back
                    // to the generic setup-error text.
                    ToastUtils.showToast(Core.context(), error.orEmpty().ifEmpty { Core.context().getString(R.string.biz_im_group_setup_error) })
                    // The switch has already flipped visually, so a failed request rebuilds the
                    // row with !isSwitchOn to show the server-side value again.
                    updateItem(newItem()
                            .setChecked(!isSwitchOn)
                            .setSummaryRes(R.string.biz_im_group_property)
                            .setTextRes(R.string.biz_im_group_property_desc)
                            .setTitle(getId())
                            .setDividerStyle(DividerStyle.NORMAL)
                            .build()
                    )
                }
            }
        }
        // The report runs outside the update callback, so it is sent for every toggle whether or
        // not the update succeeds.
        val publicCode = if (isSwitchOn) "开" else "关"
        GalaxyReporter.reportEntranceWithId("群设置_公开_$publicCode", mFragment.arguments?.getString("arg_group_id")
                ?: "")
    }

}
