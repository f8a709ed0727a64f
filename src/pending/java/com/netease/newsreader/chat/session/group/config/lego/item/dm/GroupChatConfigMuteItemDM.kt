/*
 * Drives the mute switch in the group settings. The switch is on when the user's chat mode in the
 * group view model's home state equals the mute value. It starts from the current state and is
 * then kept in step by observing home state for the fragment's view lifetime. A toggle sends the
 * new value to the config extension and reports it. Each step finds the view model by the group id
 * in the fragment arguments, and uses an empty id when that is missing.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.extension
import app.R
import com.netease.newsreader.chat.session.basic.bean.ChatMode
import com.netease.newsreader.chat.session.group.chat.GroupChatMsgVM
import com.netease.newsreader.chat.session.group.chat.GroupChatHomeState
import com.netease.newsreader.chat.session.group.config.vmext.GroupChatConfigVME
import com.netease.community.utils.LiveDataUtils
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingOperator
import report.ChatReporter

/**
 * 群设置-消息免打扰
 */
class GroupChatConfigMuteItemDM(fragment: Fragment?, operator: SettingOperator?) :
    BaseSwitchSettingItemDM(fragment, operator) {

    override fun getId(): String = GroupChatConfigMuteItemDM::class.java.name

    override fun onInit() {
        super.onInit()

        // Without a fragment, or without a view model for the group id, no observer is set and the
        // switch keeps its initial state.
        val f = mFragment ?: return
        val chatId = f.arguments?.getString("arg_group_id") ?: ""
        val vm = GroupChatMsgVM.getVm(chatId) ?: return
        LiveDataUtils.observeProperty(
            vm.homeState,
            f.viewLifecycleOwner,
            GroupChatHomeState::groupChatHome) {
            // A null home is ignored, so the switch keeps its last checked state.
            it ?: return@observeProperty
            updateItem(SwitchSettingItemConfig.newBuilder(data).apply {
                val isMute = it.userConfigInfo?.chatMode == ChatMode.MUTE.value
                setChecked(isMute)
                setEnabled(true)
            }.build())
        }
    }

    override fun onSwitchChange(view: View?, config: String?, isChecked: Boolean) {
        super.onSwitchChange(view, config, isChecked)
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        // If no view model exists for the group, the toggle is only reported and not sent.
        val vm = GroupChatMsgVM.getVm(groupId)
        vm?.extension(GroupChatConfigVME::class.java)?.updateMute(isChecked)

        ChatReporter.report("群设置_消息免打扰" + if (isChecked) "打开" else "关闭",
            mFragment.arguments?.getString("arg_group_id") ?: "")
    }

    override fun createData(): SwitchSettingItemConfig {
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        val vm = GroupChatMsgVM.getVm(groupId)
        val state = vm?.homeState?.value
        val data = state?.groupChatHome
        val isMute = data?.userConfigInfo?.chatMode == ChatMode.MUTE.value
        return newItem()
            .setChecked(isMute)
            .setTitle(R.string.biz_im_chat_config_mute_item_title)
            .setDividerStyle(DividerStyle.NORMAL)
            .setEnabled(true)
            .build()
    }
}
