/*
 * Builds the pin-to-top switch row of the group settings and keeps it in sync with the group view
 * model. createData sets the initial checked state from the current group home's user config.
 * onInit then observes groupChatHome for the fragment view's lifetime and rebuilds the item on
 * each change. A user toggle asks the view model's GroupChatConfigVME extension to flip the top
 * status and logs an on or off event.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import android.view.View
import analytics.GalaxyReporter
import androidx.fragment.app.Fragment
import androidx.lifecycle.extension
import app.chat.model.GroupChatViewModel
import app.chat.model.GroupChatViewState
import app.res.ResourceIds
import com.netease.newsreader.chat.session.basic.bean.TopStatus
import com.netease.newsreader.chat.session.group.config.vmext.GroupChatConfigVME
import com.netease.newsreader.chat.util.observeProperty
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

/**
 * describe：群聊天设置置顶DM
 *
 */
class GroupChatConfigTopItemDM(fragment: Fragment?, operator: SettingItemUpdater?): BaseSwitchSettingItemDM(fragment, operator) {

    override fun getId(): String = GroupChatConfigTopItemDM::class.java.name

    override fun onInit() {
        super.onInit()
        mFragment?.run {
            val groupId = arguments?.getString("arg_group_id").orEmpty()
            GroupChatViewModel.getInstance(groupId)?.run {
                // The observation is tied to viewLifecycleOwner, so onInit needs the fragment view
                // to exist. Null home values are ignored and leave the checked state unchanged.
                state?.observeProperty(viewLifecycleOwner, GroupChatViewState::groupChatHome) {
                    if(null != it){
                        // The builder starts from the current item data, so only the checked flag
                        // changes. The flag is true exactly when topStatus equals TopStatus.TOP's
                        // value.
                        val builder = SwitchSettingItemConfig.toBuilder(data)
                        val isTopStatus = it.userConfigInfo?.topStatus == TopStatus.TOP.value
                        builder.setChecked(isTopStatus)
                        updateItem(builder.build())
                    }
                }
            }
        }
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        val groupId = mFragment.arguments?.getString("arg_group_id").orEmpty()
        // toggleTopStatus takes no argument, so isSwitchOn affects only the analytics label, not
        // the request.
        GroupChatViewModel.getInstance(groupId)?.extension(GroupChatConfigVME::class.java)?.toggleTopStatus()
        val enter = "群设置_置顶聊天${if (isSwitchOn) "打开" else "关闭"}"
        GalaxyReporter.reportEntranceWithId(enter,mFragment.arguments?.getString("arg_group_id").orEmpty())
    }

    override fun createData(): SwitchSettingItemConfig {
        val groupId = mFragment.arguments?.getString("arg_group_id").orEmpty()
        val it = GroupChatViewModel.getInstance(groupId)?.state?.value?.groupChatHome
        return newItem()
                .setChecked(false)
                .setSummaryRes(ResourceIds.biz_im_chat_config_top_item_title)
                .setChecked(it?.userConfigInfo?.topStatus == TopStatus.TOP.value)
                .setDividerStyle(DividerStyle.NORMAL)
                .setShowDivider(true)
                .build()
    }
}
