/*
 * A plain settings row whose click shows WidgetAddFragment with the base class's context. It is
 * identified by "SettingWidgetAdd" and drawn with a normal divider.
 */
package com.netease.community.biz.setting.datamodel.item.setting

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.community.modules.widget.WidgetAddFragment
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import app.res.ResourceIds

/**
 * 创建组件
 */
class WidgetAddSettingIDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseNormalSettingItemDM(fragment, operator) {

    override fun getId(): String {
        return "SettingWidgetAdd"
    }

    /**
     * super runs before the fragment is shown.
     */
    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        WidgetAddFragment.show(context)

    }

    /**
     * Only a summary and a normal divider are set.
     */
    override fun createData(): NormalConfig {
        return newItem()
            .setSummaryRes(ResourceIds.biz_setting_widget_add)
            .setDividerStyle(DividerStyle.NORMAL)
            .build()
    }
}
