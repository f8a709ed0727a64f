/*
 * A settings-list row that, when tapped with a group id present, opens the chat background
 * configuration screen for that group and logs an entrance event. It shows as a plain row with a
 * summary text and a divider.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import android.view.View
import analytics.GalaxyReporter
import androidx.fragment.app.Fragment
import app.res.ResourceIds
import com.netease.newsreader.chat.session.basic.background.ChatBackgroundConfigFragment
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

/**
 * describe：群聊天背景DM
 *
 */
class GroupChatBackgroundDM(fragment: Fragment?, operator: SettingItemUpdater?): BaseNormalSettingItemDM(fragment, operator) {

    override fun getId() = GroupChatBackgroundDM::class.java.name

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        val groupId = mFragment.arguments?.getString("arg_group_id").orEmpty()
        // A missing group id argument becomes an empty string, so in that case the tap does only
        // the base class handling.
        if (groupId.isNotEmpty()) {
            val ctx = mFragment.requireActivity()
            ChatBackgroundConfigFragment.start(ctx, groupId, "groupChat")
            GalaxyReporter.reportEntranceWithId("群设置_设置聊天背景",groupId)
        }
    }

    override fun createData(): NormalConfig = newItem()
        .setSummaryRes(ResourceIds.biz_im_chat_config_set_background)
        .setShowDivider(true)
        .build()
}
