/*
 * A plain settings row whose click opens the nonage-mode documentation page. It is identified by
 * "SettingNonage" and drawn with a normal divider.
 */
package com.netease.community.biz.setting.datamodel.item.setting

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.community.biz.nonage.NonageDocumentationFragment
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import app.res.ResourceIds

/**
 * 未成年模式使用说明
 *
 */
class NonageModeSettingIDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseNormalSettingItemDM(fragment, operator) {

    override fun getId(): String {
        return "SettingNonage"
    }

    /**
     * super runs first, then the documentation page opens with the context from the base class.
     */
    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        // 跳转到未成年模式使用说明页面
        NonageDocumentationFragment.start(context)
    }

    /**
     * The row shows only a summary title, with no description or state.
     */
    override fun createData(): NormalConfig {
        return newItem()
            .setSummaryRes(ResourceIds.biz_nonage_title)
            .setDividerStyle(DividerStyle.NORMAL)
            .build()
    }
}
