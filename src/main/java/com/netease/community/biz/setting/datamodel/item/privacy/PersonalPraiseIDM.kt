/*
 * Backs the switch that makes the praise list public, checked unless the cached praiseTabSwitch is
 * exactly SWITCH_OFF. A toggle sends the mapped value through ProfileEditor.updateSwitchOption.
 * Success copies that value into the cached profile, while failure shows the message and redraws
 * the switch from the unchanged cache. onClickEvent swallows clicks while the item's config is
 * disabled, so base click handling is skipped in that state.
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

class PersonalPraiseIDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseSwitchSettingItemDM(fragment, operator) {

    private fun refreshItem() {
        // praiseTabSwitch can be null, and that case is read as public below.
        var praiseTabSwitch = ProfileManager.getData().praiseTabSwitch
        // The same test as createData is used: null counts as on, so the switch is on unless the
        // cache holds exactly SWITCH_OFF.
        updateItem(
            SwitchSettingItemConfig.Builder(mData)
                .setChecked(praiseTabSwitch == null || praiseTabSwitch != ProfileData.SWITCH_OFF).build()
        )
    }

    override fun getId(): String {
        return "personal_praise"
    }

    override fun onClickEvent(tag: String?): Boolean {
        // While disabled, the click is reported as handled and the base class never sees it.
        if (!mData.isEnabled) {
            return true
        }
        return super.onClickEvent(tag)
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        // 1: praise list public, 2: private
        var praiseTabSwitch =
            if (isSwitchOn) ProfileData.SWITCH_ON else ProfileData.SWITCH_OFF
        // The cache gets exactly the value that was sent, and only once the callback reports
        // success.
        ProfileEditor.updateSwitchOption(praiseTabSwitch) { success, msg ->
            if (!success) {
                ToastUtils.showToast(Core.context(), msg)
                refreshItem()
            } else {
                val holder = ProfileManager
                holder.update(holder.getData().copy(praiseTabSwitch = praiseTabSwitch))
            }
        }
    }

    /**
     * Worked cases: praiseTabSwitch null gives checked, SWITCH_ON gives checked, and SWITCH_OFF
     * gives unchecked. This row uses a LARGE divider.
     */
    override fun createData(): SwitchSettingItemConfig {
        var praiseTabSwitch = ProfileManager.getData().praiseTabSwitch
        return newItem()
            .setSummary("公开我的赞列表")
            .setText("关闭后，他人不可查看你的赞列表")
            .setChecked(praiseTabSwitch == null || praiseTabSwitch != ProfileData.SWITCH_OFF)
            .setDividerStyle(DividerStyle.LARGE)
            .build()
    }
}
