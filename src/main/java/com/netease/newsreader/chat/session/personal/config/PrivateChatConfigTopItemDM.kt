/*
 * Defines a switch row in the private-chat settings list that pins or unpins the conversation. The
 * row's initial state is read from the fragment's PrivateChatConfigVM. Each toggle posts the new
 * value back to that view model and reports an entrance event, with a label chosen by the switch
 * state.
 */
package com.netease.newsreader.chat.session.personal.config

import android.view.View
import analytics.GalaxyReporter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.netease.newsreader.chat.session.personal.chat.PrivateChatConfigVM
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import app.res.ResourceIds

class PrivateChatConfigTopItemDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseSwitchSettingItemDM(fragment, operator) {
    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        vm?.postStickyTop(isSwitchOn)
        GalaxyReporter.reportEntrance(if (isSwitchOn) "私聊页_置顶聊天" else "私聊页_取消置顶聊天")
    }

    override fun getId(): String {
        return PrivateChatConfigTopItemDM::class.java.name
    }

    /**
     * setChecked is called twice, and the later call wins, so the row shows the view model's
     * isStickyTop, or false when the view model or its homeBean is null.
     */
    override fun createData(): SwitchSettingItemConfig {
        return newItem()
            .setChecked(false)
            .setSummaryRes(ResourceIds.biz_im_chat_config_top_item_title)
            .setChecked(vm?.homeBean?.isStickyTop ?: false)
            .setDividerStyle(DividerStyle.NORMAL)
            .setShowDivider(true)
            .build()
    }

    private val vm by lazy {
        fragment?.viewModels<PrivateChatConfigVM>()?.value
    }
}
