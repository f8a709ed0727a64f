/*
 * Provides a plain settings row with no switch that opens a routed page when tapped. It keeps no
 * state and reads no profile data.
 */
package com.netease.community.biz.setting.datamodel.item.privacy

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.community.biz.AppRouter
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

class PersonalInterestsIDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseNormalSettingItemDM(fragment, operator) {
    override fun getId(): String {
        return "personal_interest"
    }

    /**
     * The base click handling runs first, and then AppRouter opens the fixed in-app URL using the
     * item's context.
     */
    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        AppRouter.openUrl(context, "ntescommunity://nc/page?id=rn-content-preference")
    }

    /**
     * Only the summary and divider are set, because this row has no checked state to load.
     */
    override fun createData(): NormalConfig {
        return newItem()
            .setSummary("内容偏好调节")
            .setDividerStyle(DividerStyle.NORMAL)
            .build()

    }
}
