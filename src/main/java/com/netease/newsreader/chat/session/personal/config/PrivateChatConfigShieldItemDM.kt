/*
 * Builds the switch row that refuses the other user's private messages, in the same way as the
 * mute row. Its starting state comes from the fragment-scoped PrivateChatConfigVM's
 * homeBean.isShield. Each toggle goes to setMessageRefused and to an analytics event that carries
 * no user id.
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

class PrivateChatConfigShieldItemDM(
    fragment: Fragment?,
    operator: SettingItemUpdater?
) : BaseSwitchSettingItemDM(fragment, operator) {

    /**
     * Looked up lazily on first use; null when no fragment was given, so later vm calls are
     * skipped.
     */
    private val vm by lazy {
        fragment?.viewModels<PrivateChatConfigVM>()?.value
    }

    override fun getId(): String {
        return javaClass.name
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        // Runs after super, so the base class handles the switch before the view model hears of
        // it.
        vm?.setMessageRefused(isSwitchOn)
        GalaxyReporter.reportEntrance(if (isSwitchOn) "私聊页_取消拒收" else "私聊页_拒收")
    }

    /**
     * The switch starts off when vm or homeBean is null.
     */
    override fun createData(): SwitchSettingItemConfig {
        return newItem()
            .setChecked(vm?.homeBean?.isShield ?: false)
            .setSummary("拒收对方私信")
            .setDividerStyle(DividerStyle.NORMAL)
            .setShowDivider(true)
            .build()
    }
}
