/*
 * A settings switch row that mirrors the atSwitch field of the profile held by ProfileManager.
 * createData and refreshItem both count the row as checked only when atSwitch equals
 * ProfileData.SWITCH_ON. A switch change sends the new tag through
 * ProfileEditor.updateOptionIndex. On failure, the row toasts the message and restores the switch
 * from the unchanged profile. On success, it writes the tag into a copy of the profile through
 * ProfileManager.update.
 */
package com.netease.community.biz.setting.datamodel.item.privacy

import android.view.View
import androidx.fragment.app.Fragment
import app.res.ResourceIds as AppStrings
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.setting.fragment.ProfileEditor
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

class PersonalAtMeSettingItemDM(fragment: Fragment?, operator: SettingItemUpdater?) : BaseSwitchSettingItemDM(fragment, operator) {

    /**
     * Reads from ProfileManager rather than mData, so after a failed request the switch returns to
     * the last stored value.
     */
    private fun refreshItem() {
        updateItem(
                SwitchSettingItemConfig.Builder(mData)
                        .setChecked(ProfileManager.getData().atSwitch == ProfileData.SWITCH_ON)
                        .build()
        )
    }

    override fun getId(): String {
        return "personal_at_me"
    }

    override fun onClickEvent(id: String?): Boolean {
        // When mData.showChevron is set, the tap is swallowed and returns true without reaching
        // the base handler.
        if (mData.showChevron) return true
        return super.onClickEvent(id)
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        // The same tag is sent to the server and, only after success, written to the local
        // profile.
        val tag = if (isSwitchOn) ProfileData.SWITCH_ON else ProfileData.SWITCH_OFF
        ProfileEditor.updateOptionIndex(tag) { success, msg ->
            if (!success) {
                ToastUtils.showToast(Core.context(), msg)
                refreshItem()
            } else {
                // The copy replaces only atSwitch, leaving the other profile fields as they were.
                ProfileManager.update(ProfileManager.getData().copy(atSwitch = tag))
            }
        }
    }

    override fun createData(): SwitchSettingItemConfig {
        return newItem()
                .setSummaryRes(AppStrings.biz_setting_profile_at_me)
                .setChecked(ProfileManager.getData().atSwitch == ProfileData.SWITCH_ON)
                .build()
    }
}
