/*
 * Setting row for choosing one of the built-in background images. Clicking it opens
 * ChatBackgroundSelectFragment for the chat id taken from the fragment arguments and logs a
 * default-background event. If there is no chat id, the click does nothing beyond the base
 * handling. The row is drawn with a large divider, unlike the album and camera rows.
 */
package com.netease.newsreader.chat.session.basic.background

import analytics.GalaxyReporter
import android.view.View
import androidx.fragment.app.Fragment
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import app.res.ResourceIds

class ChatBackgroundDefaultDM(
    fragment: Fragment?,
    operator: SettingItemUpdater?
) : BaseNormalSettingItemDM(fragment, operator) {

    override fun getId(): String = ChatBackgroundDefaultDM::class.java.name

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        val currentSessionId = mFragment.arguments?.getString("arg_chat_id") ?: ""
        // An empty id skips both the navigation and the analytics logging.
        if (currentSessionId.isNotEmpty()) {
            ChatBackgroundSelectFragment.launch(mFragment?.requireActivity()!!, currentSessionId)
            // Group chats get their own event label; any other or missing type counts as private.
            GalaxyReporter.logUcxEvent(if (mFragment.arguments?.getString("arg_chat_type") == "groupChat") "聊天背景_默认背景图_群聊" else "聊天背景_默认背景图_私聊")
        }
    }

    override fun createData(): NormalConfig {
        return newItem()
            .setSummaryRes(ResourceIds.biz_im_chat_background_select_default)
            .setDividerStyle(DividerStyle.LARGE)
            .setShowDivider(true)
            .build()
    }
}
