/*
 * Backs the hide-follow-list switch, whose checked state is the inverse of the profile's
 * followListSwitch: checked means the stored value is SWITCH_OFF. onSwitchChange maps the switch
 * to that inverted value and sends it through ProfileEditor. The callback either copies the value
 * into the cached profile via ProfileManager.update, or on failure shows the message and calls
 * refreshItem. refreshItem and createData apply the same test, so the switch is always drawn from
 * whatever the cache holds.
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

class PersonalFollowIDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseSwitchSettingItemDM(fragment, operator) {

    /**
     * Rebuilds the config from the current mData with only the checked state recomputed, so the
     * other fields are kept. After a failed request the cache still has the old value, so the
     * switch returns to its pre-tap state.
     */
    private fun refreshItem() {
        updateItem(
            SwitchSettingItemConfig.Builder(mData)
                .setChecked(ProfileManager.getData().followListSwitch == ProfileData.SWITCH_OFF).build()
        )
    }

    override fun getId(): String {
        return "personal_follow_list"
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        // 2: follow list hidden, 1: visible
        var followListSwitch =
            if (isSwitchOn) ProfileData.SWITCH_OFF else ProfileData.SWITCH_ON
        ProfileEditor.updateFollowListSwitch(followListSwitch) { success, msg ->
            if (!success) {
                ToastUtils.showToast(Core.context(), msg)
                refreshItem()
            } else {
                val holder = ProfileManager
                // copy replaces only followListSwitch and keeps every other field of the cached
                // profile.
                holder.update(holder.getData().copy(followListSwitch = followListSwitch))
            }
        }
    }

    override fun createData(): SwitchSettingItemConfig {
        return newItem()
            .setSummary("隐藏我的关注列表")
            .setChecked(ProfileManager.getData().followListSwitch == ProfileData.SWITCH_OFF).build()
    }
}
