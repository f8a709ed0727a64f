/*
 * Backs the hide-follower-list switch, which is checked when the profile's followerListSwitch is
 * SWITCH_OFF. A toggle goes to ProfileEditor.updateFollowerListSwitch. Its callback either stores
 * the sent value in a copy of the cached ProfileManager data, or shows the message and redraws
 * through refreshItem. Because both refreshItem and createData read the cache with the same
 * inverted test, a failed request leaves the switch showing the stored value rather than the
 * tapped one.
 */
package com.netease.community.biz.setting.datamodel.item.privacy

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.setting.fragment.ProfileEditor
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

class PersonalFollowerIDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseSwitchSettingItemDM(fragment, operator) {

    /**
     * Keeps every field of mData except the checked state, which is recomputed from the cache that
     * a failed request never changed.
     */
    private fun refreshItem() {
        updateItem(
            SwitchSettingItemConfig.Builder(mData)
                .setChecked(ProfileManager.getData().followerListSwitch == ProfileData.SWITCH_OFF).build()
        )
    }

    override fun getId(): String {
        return "personal_follower_list"
    }

    /**
     * Switch on hides the follower list and is sent as 2. Switch off sends 1.
     */
    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        // 2: follower list hidden, 1: visible
        var followerListSwitch =
            if (isSwitchOn) ProfileData.SWITCH_OFF else ProfileData.SWITCH_ON
        // The cache is updated only inside this callback after a successful request, so nothing is
        // stored while the outcome is unknown.
        ProfileEditor.updateFollowerListSwitch(followerListSwitch) { success, msg ->
            if (!success) {
                ToastUtils.showToast(Core.context(), msg)
                refreshItem()
            } else {
                val holder = ProfileManager
                // copy changes only followerListSwitch, and the rest of the cached profile stays
                // as it was.
                holder.update(holder.getData().copy(followerListSwitch = followerListSwitch))
            }
        }
    }

    /**
     * Uses the same inverted test as refreshItem, so the initial state and a redraw after failure
     * agree. This row also sets a NORMAL divider.
     */
    override fun createData(): SwitchSettingItemConfig {
        return newItem()
            .setSummary("隐藏我的粉丝列表")
            .setChecked(ProfileManager.getData().followerListSwitch == ProfileData.SWITCH_OFF)
            .setDividerStyle(DividerStyle.NORMAL).build()
    }
}
