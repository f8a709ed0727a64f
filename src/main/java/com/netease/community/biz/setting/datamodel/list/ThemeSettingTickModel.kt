/*
 * Provides the theme setting's tick list. The constructor builds three ThemeOptionItem choices
 * once, with titles from string resources, and getTickItems hands them to the base
 * CheckboxTickModel. isItemVisible compares each item's visibleRange with the value read from
 * ConfigTheme.
 */
package com.netease.community.biz.setting.datamodel.list

import androidx.fragment.app.Fragment
import com.netease.cm.core.Core
import com.netease.newsreader.common.newsconfig.ConfigTheme
import com.netease.newsreader.ui.setting.datamodel.operator.CheckboxTickModel
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import app.res.ResourceIds
import app.theme.ThemeManager2

class ThemeSettingTickModel(mFragment: Fragment?, mListOperator: SettingItemUpdater?) :
    CheckboxTickModel<ThemeOptionItem>(mFragment, mListOperator) {
    private val options: MutableList<ThemeOptionItem>

    init {
        options = ArrayList<ThemeOptionItem>()
        // The list is in the order dark (1), light (0), follow system (2). List positions and
        // option values differ, so matching must use visibleRange, not the index.
        options.add(
            ThemeOptionItem(
                1,
                Core.context().getString(ResourceIds.biz_setting_dark_theme),
                ""
            )
        )
        options.add(
            ThemeOptionItem(
                0,
                Core.context().getString(ResourceIds.biz_setting_light_theme),
                ""
            )
        )
        // This is the only option with a non-empty description; the other two pass "".
        options.add(
            ThemeOptionItem(
                2,
                Core.context().getString(ResourceIds.biz_setting_auto_system_theme),
                "开启后根据系统设置同步切换深/浅模式"
            )
        )
    }

    override fun getTickItems(): MutableList<ThemeOptionItem> {
        // The same list instance is returned on every call, not a copy.
        return options
    }

    override fun isItemVisible(item: ThemeOptionItem): Boolean {
        val themeOption = ConfigTheme.getThemeOption(2)
        // For example, a stored option of 0 matches only the light item, whose visibleRange is 0.
        if (item.visibleRange == themeOption) {
            return true
        } else {
            // 非当前主题选项时切换到该选项
            ThemeManager2.getInstance().setThemeOption(item.visibleRange)
            return true
        }
    }
}
