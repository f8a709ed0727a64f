/*
 * Backs the privacy switch that folds stranger messages, keeping it in step with the profile
 * cached by ProfileManager. createData reads the checked state from strangerFoldSwitch.
 * onSwitchChange sends the new value through ProfileEditor, and only a successful callback copies
 * it into the cached profile. On failure the message is toasted and refreshItem redraws the switch
 * from the unchanged cache, so the toggle snaps back to its stored state.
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
import app.res.ResourceIds

class PersonalStrangerFoldItemDM(fragment: Fragment?, operator: SettingItemUpdater?) : BaseSwitchSettingItemDM(fragment, operator) {

    override fun getId(): String {
        return "personal_collapse_stranger"
    }

    /**
     * The switch shows as checked only when the stored value equals SWITCH_ON, so any other stored
     * value shows as off.
     */
    override fun createData(): SwitchSettingItemConfig {
        return newItem().setSummaryRes(ResourceIds.biz_setting_profile_collapse_stranger)
                .setText("开启时，陌生人消息将被折叠在“陌生人消息”分组内")
                .setChecked(ProfileManager.getData().strangerFoldSwitch == ProfileData.SWITCH_ON)
                .build()
    }

     override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
         super.onSwitchChange(view, id, isSwitchOn)
         // 1 = on, 2 = off
         val isOpen = if (isSwitchOn) ProfileData.SWITCH_ON else ProfileData.SWITCH_OFF
         // The cache is left alone until the callback arrives, so after a failed request it still
         // holds the old value for refreshItem to restore.
         ProfileEditor.instance.updateOptionValue(isOpen) { isSuccess, msg ->
             if (!isSuccess) {
                 ToastUtils.showToast(Core.context(), msg)
                 refreshItem()
             } else {
                 val holder = ProfileManager
                 holder.update(holder.getData().copy(strangerFoldSwitch = isOpen))
             }
         }
     }


    private fun refreshItem() {
        updateItem(SwitchSettingItemConfig.Builder(mData)
            .setChecked(ProfileManager.getData().strangerFoldSwitch == ProfileData.SWITCH_ON).build())
    }
}
