/*
 * Shows the Claw profile's gender as a settings row from the value given at construction, ignoring
 * account profile changes. Tapping it reports an entrance event, runs base click handling, then
 * opens the gender selection dialog keyed by clawUserId.
 */
package com.netease.community.biz.setting.datamodel.item.profile

import analytics.GalaxyReporter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.res.ResourceIds
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.setting.fragment.SelectGenderDialog
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

/**
 * 编辑 Claw 资料-性别 ItemDM
 */
class EditClawProfileGenderItemDM(
    fragment: Fragment,
    operator: SettingItemUpdater,
    private val clawUserId: String,
    private val gender: Int,
) : BaseNormalSettingItemDM(fragment, operator) {

    override fun getId(): String = "EditClawProfileGender"

    override fun onAccountProfileChanged(isLogin: Boolean, profileData: ProfileData?) {
        // 不监听账号资料变化，使用传入的数据
    }

    /**
     * Maps 0 to "女" and 1 to "男". Any other number, such as -1 or 2, shows "不展示".
     */
    private fun genderToDisplay(): String = when (gender) {
        0 -> "女"
        1 -> "男"
        else -> "不展示"
    }

    override fun createData(): NormalConfig {
        return newItem()
            .setSummaryRes(ResourceIds.biz_setting_profile_gender)
            .setLabel(genderToDisplay())
            .setShowDivider(true)
            .build()
    }

    override fun onItemClick(view: View) {
        GalaxyReporter.reportEntranceWithId("龙虾设置_性别", clawUserId)
        super.onItemClick(view)

        val activity = context as? FragmentActivity ?: return
        // The dialog opens only when the context is a FragmentActivity; otherwise the click stops
        // after reporting.
        SelectGenderDialog.showWithKey(activity, clawUserId)
    }
}
