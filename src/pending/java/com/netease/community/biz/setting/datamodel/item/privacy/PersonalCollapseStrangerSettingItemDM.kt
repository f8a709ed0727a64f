/*
 * Provides a settings switch for folding stranger messages, backed by the profile's
 * strangerFoldSwitch, where 1 means on. A toggle sends status 1 or 2 through
 * SettingFragmentHelper.updateSwitch. On success the stored profile is updated. On failure the
 * message is toasted and the item is redrawn from the unchanged stored value, which returns the
 * switch to its previous state.
 */
package com.netease.community.biz.setting.datamodel.item.privacy

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.cm.core.Core
import app.R
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.setting.fragment.SettingFragmentHelper
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingOperator

class PersonalCollapseStrangerSettingItemDM(fragment: Fragment?, operator: SettingOperator?) :
    BaseSwitchSettingItemDM(fragment, operator) {

    private fun refreshItem() {
        // The switch state comes from the stored profile, not from the view.
        updateItem(SwitchSettingItemConfig.Builder(mData).switchOn(ProfileManager.getData().strangerFoldSwitch == 1).build())
    }

    override fun onSwitchChange(view: View?, key: String?, isOpen: Boolean) {
        super.onSwitchChange(view, key, isOpen)
        // Off is sent as 2. Elsewhere only the value 1 is read as on.
        val status = if (isOpen) 1 else 2
        SettingFragmentHelper.updateSwitch(status) { result: Boolean, msg: String ->
            if (!result) {
                ToastUtils.show(Core.context(), msg)
                refreshItem()
            } else {
                val store = ProfileManager
                // The copy changes only strangerFoldSwitch and keeps the other profile fields.
                store.update(store.getData().copy(strangerFoldSwitch = status))
            }
        }
    }

    override fun createData(): SwitchSettingItemConfig {
        return newItem().title(R.string.biz_setting_profile_collapse_stranger)
            .description("开启时，陌生人消息将被折叠在“陌生人消息”分组内").switchOn(ProfileManager.getData().strangerFoldSwitch == 1).build()
    }

    override fun getId(): String {
        return "personal_collapse_stranger"
    }
}
