/*
 * Shows the group's current chat mode as a settings row, and opens the group message-notify
 * settings page when tapped. createData builds the first row from the view model's current state.
 * onInit then subscribes to that state, so each later emission rebuilds the label through the same
 * lookup.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.map
import app.chat.model.GroupChatViewModel
import app.res.ResourceIds
import com.netease.newsreader.chat.session.basic.bean.ChatMode
import com.netease.newsreader.chat.session.group.config.fragment.GroupChatMsgNotifySettingFragment
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

class GroupChatModeDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseNormalSettingItemDM(fragment, operator) {
    /**
     * Resolved once, on first use. A missing argument gives an empty id, which is still passed to
     * GroupChatViewModel.getInstance.
     */
    private val groupId: String by lazy {
        mFragment.arguments?.getString("arg_group_id") ?: ""
    }

    override fun getId(): String = GroupChatModeDM::class.java.name

    override fun onInit() {
        super.onInit()
        mFragment?.let { fragment ->
            GroupChatViewModel.getInstance(groupId)?.state?.map { it }?.observe(fragment.viewLifecycleOwner) {
                // Builds on the existing data and swaps only the label, so the summary, title and
                // divider stay as createData set them.
                updateItem(
                    NormalConfig.NormalBuilder(data)
                        .setLabel(getChatModeDesc())
                        .build()
                )
            }
        }

    }

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        GroupChatMsgNotifySettingFragment.launch(context, groupId)
    }

    override fun createData(): NormalConfig {
        return newItem()
            .setLabel(getChatModeDesc())
            .setSummaryRes(ResourceIds.biz_im_chat_group_chatmode)
            .setTitle(getId())
            .setDividerStyle(DividerStyle.NORMAL).build()
    }

    private fun getChatModeDesc(): String {
        // Picks the ChatMode whose value equals the stored chatMode. A stored value that matches
        // no entry, or state that is not loaded yet, yields an empty label.
        return GroupChatViewModel.getInstance(groupId)?.state?.value?.groupChatHome?.userConfigInfo?.chatMode?.let { chatMode ->
            ChatMode.values().firstOrNull { it.value == chatMode }?.desc
        } ?: ""
    }
}
