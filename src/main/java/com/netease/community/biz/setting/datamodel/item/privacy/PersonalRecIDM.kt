/*
 * Backs the personalized-recommendation switch, checked unless the cache holds SWITCH_OFF. Turning
 * it on sends the request straight from onSwitchChange. While the switch is checked, a click is
 * consumed by onClickEvent, which shows a confirmation dialog and sends the off request only from
 * its positive button. sendPersonalRequest is the single path to ProfileEditor.updateIntFlag. Its
 * callback updates the cached profile on success, toasts on failure, and redraws the item from the
 * cache in both cases.
 */
package com.netease.community.biz.setting.datamodel.item.privacy

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.setting.fragment.ProfileEditor
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import app.res.ResourceIds as StringRes

class PersonalRecIDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseSwitchSettingItemDM(fragment, operator) {

    /**
     * Checked whenever the cached value is not SWITCH_OFF, so any other value counts as on.
     */
    private fun refreshItem() {
        updateItem(
            SwitchSettingItemConfig.Builder(mData)
                .setChecked(ProfileManager.getData().personalizedRecommendSwitch != ProfileData.SWITCH_OFF).build()
        )
    }

    /**
     * This method is called both from onSwitchChange and from the dialog's positive button, and
     * isSwitch is the state being requested.
     */
    private fun sendPersonalRequest(isSwitch: Boolean) {
        // 1: personalized recommendation on, 2: off
        val personalizedRecommendSwitch =
            if (isSwitch) ProfileData.SWITCH_ON else ProfileData.SWITCH_OFF
        ProfileEditor.updateIntFlag(personalizedRecommendSwitch) { success, msg ->
            if (success) {
                val holder = ProfileManager
                holder.update(holder.getData().copy(personalizedRecommendSwitch = personalizedRecommendSwitch))

            } else {
                ToastUtils.showToast(Core.context(), msg)
            }
            // This runs after either branch, so the switch shows the new cached value on success
            // and the unchanged old one on failure.
            refreshItem()
        }
    }

    override fun getId(): String {
        return "personal_rec"
    }

    override fun onClickEvent(tag: String?): Boolean {
        // Only the checked state, meaning a request to turn it off, is guarded; an unchecked
        // switch falls through to the base class.
        if (mData.isChecked) {
            StandardCornerDialog.newBuilder()
                .setTitle("关闭后，您将无法接收到个性化推荐内容")
                .setPositiveText(Core.context().getString(StringRes.app_sure))
                .setNegativeText(Core.context().getString(StringRes.app_cancel))
                .setPositiveListener {
                    // The off request is sent only from this positive button; cancelling the
                    // dialog sends nothing and leaves the cache as it was.
                    sendPersonalRequest(false)
                    false
                }.setCancelable(true)
                .setCancelOnTouch(false)
                .show(context as FragmentActivity)
            // Returning true reports the click handled without calling the base class, so the
            // displayed state then changes only through refreshItem once the request returns.
            return true
        }
        return super.onClickEvent(tag)
    }


    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        // Unlike turning it off, this path has no confirmation step, so the request goes out
        // directly.
        sendPersonalRequest(isSwitchOn)

    }

    override fun createData(): SwitchSettingItemConfig {
        // Uses the same not-SWITCH_OFF test as refreshItem, so the first draw and later redraws
        // agree.
        return newItem()
            .setTip("其他")
            .setSummary("个性化推荐")
            .setText("关闭后，将无法查看个性化推荐内容")
            .setChecked(ProfileManager.getData().personalizedRecommendSwitch != ProfileData.SWITCH_OFF)
            .build()

    }
}
