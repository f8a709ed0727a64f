/*
 * A switch setting that turns the home entry on or off. Its initial checked state is read from the
 * cached profile's relationClawInfo. On each toggle it sends the new value to ClawSettingsManager
 * for the related user. On success it writes the value back into the profile cache. On failure it
 * flips the switch back and shows the error message.
 */
package com.netease.community.biz.setting.datamodel.item.setting

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.setting.fragment.ClawSettingsManager
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import app.res.ResourceIds

/**
 * 龙虾首页入口开关-设置item
 */
class ClawHomeEntrySettingIDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseSwitchSettingItemDM(fragment, operator) {

    /**
     * The id string identifies this item among the settings rows.
     */
    override fun getId(): String {
        return "InterfaceDisplayClawHomeEntry"
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)

        // Without relationClawInfo or its userId, the method returns after super. No request is
        // sent and no rollback happens, so the switch stays where the user put it.
        val relationClawInfo = ProfileManager.getData().relationClawInfo ?: return
        val userId = relationClawInfo.userId ?: return

        // 1 means on and 2 means off, and the same encoding is stored in homeSwitch on success.
        val switchValue = if (isSwitchOn) 1 else 2
        ClawSettingsManager.updateHomeSwitch(switchValue, userId) { success, msg ->
            if (success) {
                // 更新本地profile缓存
                val currentProfile = ProfileManager.getData()
                // The profile is read again inside the callback, so the write goes to the cache as
                // it stands when the reply arrives.
                currentProfile.relationClawInfo?.homeSwitch = switchValue
                ProfileManager.update(currentProfile)
            } else {
                // 更新失败，回滚UI
                updateItem(SwitchSettingItemConfig.toBuilder(this.mData).setChecked(!isSwitchOn).build())
                ToastUtils.showToast(Core.context(), msg)
            }
        }
    }


    override fun createData(): SwitchSettingItemConfig {
        return newItem()
            .setSummaryRes(ResourceIds.biz_setting_claw_home_entry)
            .setTextRes(ResourceIds.biz_setting_claw_home_entry_desc)
            .setChecked(ProfileManager.getData().relationClawInfo?.isHomeSwitchOn() ?: false)
            .build()
    }
}
