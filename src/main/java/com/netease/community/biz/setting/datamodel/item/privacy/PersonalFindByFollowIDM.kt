/*
 * A settings switch row that mirrors the relationListDisplaySwitch field of the profile held by
 * ProfileManager. createData checks the row only when that field equals SWITCH_ON. A switch change
 * is sent through ProfileEditor.updateRelationListDisplaySwitch. On success, the new tag is
 * written into a copy of the profile. On failure, the row shows the message and calls the base
 * class's no-argument updateItem.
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

class PersonalFindByFollowIDM(fragment: Fragment?, operator: SettingItemUpdater?) : BaseSwitchSettingItemDM(fragment, operator) {

    override fun getId(): String {
        return "personal_find_by_follow"
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        // The same tag is used for the request and for the local profile update.
        val tag = if (isSwitchOn) ProfileData.SWITCH_ON else ProfileData.SWITCH_OFF
        ProfileEditor.updateRelationListDisplaySwitch(tag) { success, msg ->
            if (!success) {
                ToastUtils.showToast(Core.context(), msg)
                // Unlike the other switch rows here, no rebuilt config is passed; the inherited
                // updateItem is called as is.
                updateItem()
            } else {
                // Only relationListDisplaySwitch is replaced in the profile copy.
                ProfileManager.update(ProfileManager.getData().copy(relationListDisplaySwitch = tag))
            }
        }
    }

    override fun createData(): SwitchSettingItemConfig {
        return newItem()
                .setSummary("在他人关注和粉丝列表公开出现")
                .setChecked(ProfileManager.getData().relationListDisplaySwitch == ProfileData.SWITCH_ON)
                .build()
    }
}
