/*
 * Builds a switch row for a private chat's settings screen that shows and toggles muting of that
 * chat. The row reads its starting state from the fragment-scoped PrivateChatConfigVM's homeBean.
 * Each toggle sends the new state to that view model and reports an analytics event.
 */
package com.netease.newsreader.chat.session.personal.config

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import analytics.GalaxyReporter
import com.netease.newsreader.chat.session.personal.chat.PrivateChatConfigVM
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

/**
 * 消息免打扰
 */
class PrivateChatConfigMuteItemDM(
    fragment: Fragment?,
    operator: SettingItemUpdater?
) : BaseSwitchSettingItemDM(fragment, operator) {

    /**
     * Resolved on first use, not at construction; stays null when no fragment was given, so every
     * later vm call is skipped.
     */
    private val vm by lazy {
        fragment?.viewModels<PrivateChatConfigVM>()?.value
    }

    /**
     * The class's full name serves as id, which keeps it distinct from the sibling shield row's
     * id.
     */
    override fun getId(): String {
        return javaClass.name
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        vm?.setDoNotDisturb(isSwitchOn)
        // The event carries the other user's id, or null while homeBean is not loaded.
        GalaxyReporter.reportEntranceWithId(if (isSwitchOn) "私聊页_取消免打扰" else "私聊页_免打扰", vm?.homeBean?.userInfo?.userId)
    }

    /**
     * A missing vm or homeBean shows the switch off.
     */
    override fun createData(): SwitchSettingItemConfig {
        return newItem()
            .setChecked(vm?.homeBean?.isMute ?: false)
            .setSummary("私信免打扰")
            .setDividerStyle(DividerStyle.NORMAL)
            .setShowDivider(true)
            .build()
    }
}
