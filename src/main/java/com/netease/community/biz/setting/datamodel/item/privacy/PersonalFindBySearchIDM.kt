/*
 * Backs a privacy switch whose checked state mirrors the profile's stranger-search flag.
 * createData reads the flag from ProfileManager, and onSwitchChange sends the new value through
 * ProfileEditor. On success, the callback writes that value into a copy of the cached profile, so
 * later reads of ProfileManager match what was sent. On failure, it shows the returned tip and
 * asks the item to update.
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

class PersonalFindBySearchIDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseSwitchSettingItemDM(fragment, operator) {
    override fun getId(): String {
        return "personal_find_by_search"
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        // 1: searchable by strangers, 2: not searchable
        var settingStatus =
            if (isSwitchOn) ProfileData.SWITCH_ON else ProfileData.SWITCH_OFF
        // The cached profile is written only inside this callback, and only after the request
        // reports success.
        ProfileEditor.updateStrangerSearchSwitch(settingStatus) { success, tip ->
            if (!success) {
                ToastUtils.showToast(Core.context(), tip)
                // The cached profile is left untouched on this path, so it still holds the flag
                // from before the tap.
                updateItem()
            } else {
                val holder = ProfileManager
                holder.update(
                    holder.getData().copy(
                        strangerSearchSwitch = settingStatus
                    )
                )
            }
        }

    }

    override fun createData(): SwitchSettingItemConfig {
        return newItem()
            .setSummary("可以被陌生人搜索到")
            .setText("关闭后，除了你关注的人和你的粉丝外，陌生人无法搜到你的账号")
            .setChecked(ProfileManager.getData().strangerSearchSwitch == ProfileData.SWITCH_ON)
            .build()
    }
}
