/*
 * A settings switch row for showing education verification info, driven by the profile held by
 * ProfileManager. The chevron is shown when authInfo.education is null. The switch counts as on
 * unless educationSwitch is explicitly SWITCH_OFF. While the chevron is shown, onClickEvent
 * consumes taps. A switch change is sent through ProfileEditor.updateEducationSwitch, and the
 * local profile is updated only on success. On failure, refreshItem recomputes both the chevron
 * and the checked state from the stored profile.
 */
package com.netease.community.biz.setting.datamodel.item.privacy

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.setting.fragment.ProfileEditor
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

class PersonalEducationIDM(fragment: Fragment?, operator: SettingItemUpdater?) :
        BaseSwitchSettingItemDM(fragment, operator) {

    /**
     * Both the chevron and the switch are recomputed here, so a change in the education auth info
     * is picked up on refresh as well.
     */
    private fun refreshItem() {
        updateItem(
                SwitchSettingItemConfig.Builder(mData)
                        .setShowChevron(ProfileManager.getData().authInfo.education == null)
                        .setChecked(ProfileManager.getData().educationSwitch == null || ProfileManager.getData().educationSwitch != ProfileData.SWITCH_OFF) // 默认为显示，如果明确关闭，则为false
                        .build()
        )
    }

    override fun getId(): String {
        return "personal_education"
    }

    override fun onClickEvent(id: String?): Boolean {
        // With no education auth info the chevron is shown and the tap returns true without
        // reaching the base handler.
        if (mData.showChevron) return true
        return super.onClickEvent(id)
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        val tag = if (isSwitchOn) ProfileData.SWITCH_ON else ProfileData.SWITCH_OFF
        // The request carries SWITCH_ON or SWITCH_OFF. A failure toasts the message and restores
        // the previous state, because the profile was not yet changed.
        ProfileEditor.updateEducationSwitch(tag) { success, msg ->
            if (!success) {
                ToastUtils.showToast(Core.context(), msg)
                refreshItem()
            } else {
                // Only educationSwitch is replaced in the profile copy.
                ProfileManager.update(ProfileManager.getData().copy(educationSwitch = tag))
            }
        }
    }

    override fun createData(): SwitchSettingItemConfig {
        return newItem()
                .setTip("认证")
                .setSummary("展示认证后的学校信息")
                .setShowChevron(ProfileManager.getData().authInfo.education == null)
                .setChecked(ProfileManager.getData().educationSwitch == null || ProfileManager.getData().educationSwitch != ProfileData.SWITCH_OFF) // 默认为显示，如果明确关闭，则为false
                .build()
    }
}
