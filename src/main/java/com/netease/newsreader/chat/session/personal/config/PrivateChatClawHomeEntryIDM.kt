/*
 * Backs the settings switch that controls whether the claw entry shows on the home screen. Its
 * checked state is read from the cached profile's relationClawInfo. A toggle sends the new state
 * to ClawSettingsManager with the claw's user id. On success the value is written back into the
 * profile. On failure the row is rolled back and the server message is toasted.
 */
package com.netease.newsreader.chat.session.personal.config

import android.view.View
import analytics.GalaxyReporter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.R
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.setting.fragment.ClawSettingsManager
import com.netease.newsreader.chat.session.personal.chat.PrivateChatConfigVM
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

/**
 * 私聊首页展示龙虾入口
 */
class PrivateChatClawHomeEntryIDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseSwitchSettingItemDM(fragment, operator) {

    override fun getId(): String {
        return "InterfaceDisplayClawHomeEntry"
    }

    /**
     * Resolved on first use from the fragment's view model, and null when no fragment was given;
     * createData then falls back to the normal divider.
     */
    private val vm: PrivateChatConfigVM? by lazy {
        fragment?.viewModels<PrivateChatConfigVM>()?.value
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        // The request is only sent when the profile has claw info with a user id.
        ProfileManager.getData().relationClawInfo?.let {
            it.userId?.let { clawId ->
                // 开关状态: 1开启  2关闭
                val index = if (isSwitchOn) {
                    1
                } else {
                    2
                }
                // On success homeSwitch is stored and the profile saved, so a later createData
                // shows the new state. On failure the row is rebuilt with the opposite of
                // isSwitchOn, so a failed attempt to turn it on shows it off again.
                ClawSettingsManager.updateHomeSwitch(index, clawId) { success, msg ->
                    if (success) {
                        val profileData = ProfileManager.getData()
                        profileData.relationClawInfo?.homeSwitch = index
                        ProfileManager.update(profileData)
                    } else {
                        updateItem(SwitchSettingItemConfig.toBuilder(mData).setChecked(!isSwitchOn).build())
                        ToastUtils.showToast(Core.context(), msg)
                    }
                }

                // This runs right after the request is issued, not inside its callback, so it
                // records the tap whatever the server answers.
                GalaxyReporter.reportEntrance(
                    if (isSwitchOn) {
                        "私聊页_首页底部展示龙虾入口打开"
                    } else {
                        "私聊页_首页底部展示龙虾入口关闭"
                    }
                )
            }
        }
    }

    /**
     * The divider is LARGE only when the view model's home bean reports a SYSTEM chat type.
     */
    override fun createData(): SwitchSettingItemConfig {
        return newItem()
            .setSummaryRes(R.string.biz_setting_claw_home_entry)
            .setTextRes(R.string.biz_setting_claw_home_entry_desc)
            .setChecked(ProfileManager.getData().relationClawInfo?.isHomeSwitchOn() == true)
            .setDividerStyle(
                if (vm?.homeBean?.getChatType() == InstantChatType.SYSTEM)
                    DividerStyle.LARGE else DividerStyle.NORMAL
            )
            .setShowDivider(true)
            .build()
    }
}
