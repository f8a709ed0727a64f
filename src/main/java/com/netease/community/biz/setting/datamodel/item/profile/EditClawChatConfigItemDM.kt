/*
 * Setting row that opens the chat configuration screen for a claw user. createData picks the row's
 * label from the ClawInfo passed in at construction. On click, the row reports the entrance and
 * opens ClawChatSettingsFragment. For that screen it prefers the clawInfo in the hosting
 * EditClawProfileFragment's profileData, when the host is that fragment and holds one, and
 * otherwise falls back to the constructor copy.
 */
package com.netease.community.biz.setting.datamodel.item.profile

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.community.biz.account.data.ClawInfo
import com.netease.community.biz.pc.EditClawProfileFragment
import com.netease.newsreader.chat.session.personal.chat.ClawChatSettingsFragment
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import analytics.GalaxyReporter

class EditClawChatConfigItemDM(
    fragment: Fragment,
    operator: SettingItemUpdater,
    private val clawUserId: String,
    private val clawInfo: ClawInfo?
) : BaseNormalSettingItemDM(fragment, operator) {

    override fun getId(): String = "EditClawProfileChatConfig"

    override fun onItemClick(view: View) {
        GalaxyReporter.reportEntranceWithId("龙虾设置_对话配置", clawUserId)
        super.onItemClick(view)
        val fragment = mFragment as? EditClawProfileFragment
        val info = fragment?.profileData?.clawInfo ?: clawInfo
        ClawChatSettingsFragment.open(context, clawUserId, info)
    }

    override fun createData(): NormalConfig {
        // The chat counts as configured when any one of opening, styles or introduction is
        // non-empty. A null clawInfo makes all three checks see null, so the row gets the
        // not-yet-set label.
        val hasConfig = !clawInfo?.chatOpening.isNullOrEmpty() ||
                !clawInfo?.chatStyles.isNullOrEmpty() ||
                !clawInfo?.chatIntroduction.isNullOrEmpty()
        return newItem()
            .setSummary("对话配置")
            .setLabel(if (hasConfig) "去修改" else "去设置")
            .setShowDivider(true)
            .build()
    }
}
