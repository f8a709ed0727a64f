/*
 * Builds a settings row for admin permissions: an enabled row with the title string and no
 * divider, keyed by this class's qualified name.
 */
package com.netease.newsreader.chat.session.group.manager.item.dm

import androidx.fragment.app.Fragment

import app.R
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig
import com.netease.newsreader.ui.setting.config.SettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.MediaPublishAdapter

/**
 * 管理员权限设置
 */
class GroupChatAdminPermission(fragment: Fragment?, operator: MediaPublishAdapter?) : BaseNormalSettingItemDM(fragment, operator) {

    override fun createData(): SettingItemConfig {
        // The builder returned by setDividerStyle is cast to SettingItemConfig.Builder before
        // build(); any other builder type would throw ClassCastException.
        val config: BaseSettingItemConfig = (newItem().setTitle(R.string.biz_im_chat_group_manage_admin_permission)
                .setEnabled(true)
                .setDividerStyle(DividerStyle.NONE) as SettingItemConfig.Builder).build()
        return config as SettingItemConfig
    }

    override fun getId(): String {
        // The id is the fully qualified class name, so it changes if the class is renamed or
        // moved.
        return GroupChatAdminPermission::class.java.name
    }

}
