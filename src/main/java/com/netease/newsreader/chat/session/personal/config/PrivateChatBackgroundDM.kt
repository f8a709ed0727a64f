/*
 * Builds the settings row that opens the chat background screen for a private chat. Chat id and
 * chat type come from the PrivateChatConfigVM held by the host fragment; a click launches the
 * background screen and reports the entrance, and the row's divider depends on the chat type.
 */
package com.netease.newsreader.chat.session.personal.config

import analytics.GalaxyReporter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.res.ResourceIds
import com.netease.newsreader.chat.session.basic.background.ChatBackgroundConfigFragment
import com.netease.newsreader.chat.session.personal.chat.PrivateChatConfigVM
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

class PrivateChatBackgroundDM(fragment: Fragment?, updater: SettingItemUpdater?) :
    BaseNormalSettingItemDM(fragment, updater) {

    override fun getId(): String {
        return PrivateChatBackgroundDM::class.java.name
    }

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        // A null view model or an empty chat id skips both navigation and reporting.
        vm?.getChatIdOrEmpty()?.let {
            if (it.isNotEmpty()) {
                ChatBackgroundConfigFragment.start(mFragment?.requireActivity()!!, it, "privateChat")
                GalaxyReporter.reportEntranceWithId("私聊页_设置聊天背景", it)
            }
        }
    }

    /**
     * Resolved lazily on first use, so the fragment must be attached by then; a null fragment
     * leaves this null.
     */
    private val vm: PrivateChatConfigVM? by lazy { fragment?.viewModels<PrivateChatConfigVM>()?.value }

    /**
     * System chats get a LARGE divider; any other type, or a missing homeBean, gets NORMAL.
     */
    override fun createData(): NormalConfig {
        return newItem()
            .setSummaryRes(ResourceIds.biz_im_chat_config_set_background)
            .setDividerStyle(if (vm?.homeBean?.getChatType() == InstantChatType.SYSTEM) DividerStyle.LARGE else DividerStyle.NORMAL)
            .setShowDivider(true)
            .build()
    }
}
