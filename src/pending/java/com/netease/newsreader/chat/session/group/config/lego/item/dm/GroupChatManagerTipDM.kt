/*
 * Supplies the manager-tip row of the group chat settings list. Its data is a config with a fixed
 * layout, a transparent background, a large divider and this class's name as id, and it uses the
 * item itself as data model. The theme and bind hooks are empty, so the row makes no view changes
 * of its own.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import android.view.View
import androidx.fragment.app.Fragment
import config.ConfigBuilder
import itemconfig.ManagerTipConfig
import app.R
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingOperator

/**
 * 群聊设置中的“管理提示”条目
 */
class GroupChatManagerTipDM(fragment: Fragment?, operator: SettingOperator?)
    : BaseSettingItemDM<ManagerTipConfig>(fragment, operator), ConfigBuilder.ThemeBinder {

    override fun getId(): String {
        return GroupChatManagerTipDM::class.java.name
    }


    override fun onInit() {
        super.onInit()
    }

    private fun buildConfigData(): ConfigBuilder.Builder<ManagerTipConfig> = ManagerTipConfig.Builder()

    override fun createData(): ManagerTipConfig =
        buildConfigData()
            .setDataModel(this)
            .setLayoutRes(R.layout.layout_group_chat_manager_tip)
            .setBackgroundColor(R.color.transparent)
            .setDividerStyle(DividerStyle.LARGE)
            .setId(id)
            .build()

    override fun applyTheme(view: View?) {}
    override fun bindView(view: View?) {
    }

}
