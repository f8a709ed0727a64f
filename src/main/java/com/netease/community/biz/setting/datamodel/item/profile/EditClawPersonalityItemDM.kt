/*
 * Setting row that opens the personality editor for a claw user, labelled by whether a personality
 * was supplied at construction. On click it reports the entrance, then launches
 * ClawPersonalityEditFragment. It passes the personality from the host EditClawProfileFragment's
 * profileData when one is present, and the constructor value otherwise.
 */
package com.netease.community.biz.setting.datamodel.item.profile

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.community.biz.pc.EditClawProfileFragment
import com.netease.community.biz.setting.fragment.ClawPersonalityEditFragment
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import analytics.GalaxyReporter

class EditClawPersonalityItemDM(
    fragment: Fragment,
    operator: SettingItemUpdater,
    private val clawUserId: String,
    private val personality: String?
) : BaseNormalSettingItemDM(fragment, operator) {

    override fun getId(): String = "EditClawProfilePersonality"

    override fun onItemClick(view: View) {
        GalaxyReporter.reportEntranceWithId("龙虾设置_性格设定", clawUserId)
        super.onItemClick(view)
        val fragment = mFragment as? EditClawProfileFragment
        val value = fragment?.profileData?.clawInfo?.personality ?: personality
        ClawPersonalityEditFragment.launch(context, clawUserId, value)
    }

    override fun createData(): NormalConfig {
        // Only the constructor value decides the label: a null or empty string gives the
        // not-yet-set label, and anything else gives the modify label.
        val hasValue = !personality.isNullOrEmpty()
        return newItem()
            .setSummary("蜜蜂AI设定")
            .setLabel(if (hasValue) "去修改" else "去设置")
            .setShowDivider(true)
            .build()
    }
}
