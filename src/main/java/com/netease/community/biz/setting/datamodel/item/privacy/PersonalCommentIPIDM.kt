/*
 * A settings switch row that mirrors the commentIpSwitch field of the profile held by
 * ProfileManager. createData builds the row with a summary, an explanatory text and a checked
 * state. The row is checked only when the field equals SWITCH_ON. A switch change is sent through
 * ProfileEditor.updateOptionTail. The local profile changes only on success. On failure, the row
 * shows the message and rebuilds itself from the still-unchanged profile, which puts the switch
 * back.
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

class PersonalCommentIPIDM(fragment: Fragment?, operator: SettingItemUpdater?) : BaseSwitchSettingItemDM(fragment, operator) {

    /**
     * Only the checked state is replaced; summary and text are kept from mData.
     */
    private fun refreshItem() {
        updateItem(
                SwitchSettingItemConfig.Builder(mData)
                        .setChecked(ProfileManager.getData().commentIpSwitch == ProfileData.SWITCH_ON)
                        .build()
        )
    }

    override fun getId(): String {
        return "personal_comment_ip"
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        // The boolean is mapped to the profile constant, so the server request and the local copy
        // use the same value.
        val tag = if (isSwitchOn) ProfileData.SWITCH_ON else ProfileData.SWITCH_OFF
        ProfileEditor.updateOptionTail(tag) { success, msg ->
            if (!success) {
                ToastUtils.showToast(Core.context(), msg)
                refreshItem()
            } else {
                // Updating through ProfileManager lets later createData and refreshItem calls see
                // the new state.
                ProfileManager.update(ProfileManager.getData().copy(commentIpSwitch = tag))
            }
        }
    }

    override fun createData(): SwitchSettingItemConfig {
        return newItem()
                .setSummary("展示发评论时的IP属地")
                .setText("关闭后，在常住地发布时仍将展示IP属地")
                .setChecked(ProfileManager.getData().commentIpSwitch == ProfileData.SWITCH_ON)
                .build()
    }
}
