/*
 * Backs the switch that shows verified workplace information on the profile, kept in step with
 * ProfileManager's cached profile. createData reads workplaceSwitch and authInfo. onSwitchChange
 * sends the new value through ProfileEditor.updateOptionCode. On success the value is copied into
 * the cache; on failure the message is toasted and refreshItem redraws the checked state and
 * chevron from the cache. Clicks are swallowed while the item is disabled.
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

class PersonalWorkIDM(fragment: Fragment?, operator: SettingItemUpdater?) : BaseSwitchSettingItemDM(fragment, operator) {

    override fun getId(): String {
        return "personal_work"
    }

    override fun createData(): SwitchSettingItemConfig {
        return newItem()
            .setSummary("展示认证后的公司信息")
            .setChecked(ProfileManager.getData().workplaceSwitch != ProfileData.SWITCH_OFF)
            .setShowChevron(ProfileManager.getData().authInfo.workplace == null)
            .setDividerStyle(DividerStyle.LARGE)
            .build()
    }

    override fun onClickEvent(id: String?): Boolean {
        // Returning true marks the click as handled and skips the base class's click handling
        // while the item is disabled.
        if (!mData.isEnabled) {
            return true
        }
        return super.onClickEvent(id)
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        // 1 = on, 2 = off
        val isOpen = if (isSwitchOn) ProfileData.SWITCH_ON else ProfileData.SWITCH_OFF
        ProfileEditor.instance.updateOptionCode(isOpen) { isSuccess, msg ->
            if (!isSuccess) {
                ToastUtils.showToast(Core.context(), msg)
                refreshItem()
            } else {
                val holder = ProfileManager
                holder.update(holder.getData().copy(workplaceSwitch = isOpen))
            }
        }
    }


    private fun refreshItem() {
        updateItem(
            SwitchSettingItemConfig.Builder(mData)
                .setChecked(ProfileManager.getData().workplaceSwitch != ProfileData.SWITCH_OFF)
                .setShowChevron(ProfileManager.getData().authInfo.workplace == null)
                .build()
        )
    }
}
