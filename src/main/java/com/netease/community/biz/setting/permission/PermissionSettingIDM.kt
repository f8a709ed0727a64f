/*
 * Shows one switch row for a single scene of a permission. createData builds the row from the
 * scene's title, desc and userEnable, and shows a chevron while the parent permission is not
 * enabled. Toggling the switch writes the new state through setSceneEnabled. From onInit until
 * onDestroy the row listens for config changes. When the changed config holds a scene equal to
 * this one, the row rebuilds its checked state and chevron from that scene.
 */
package com.netease.community.biz.setting.permission

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

class PermissionSettingIDM(
    private val itemConfig: SceneConfig,
    fragment: Fragment, operator: SettingItemUpdater
) : BaseSwitchSettingItemDM(fragment, operator) {
    /**
     * Finds this row's scene by equality in the changed config; if there is no match, the row is
     * left as it is. The chevron flag is read from itemConfig's own permissionConfig, not from the
     * config passed in.
     */
    private val _configChangeCallback = PermissionConfigManager.OnConfigChangedListener { config ->
        val sceneConfig = config.scenes.find { it == itemConfig }
        sceneConfig?.let {
            updateItem(
                (SwitchSettingItemConfig.toBuilder(data).setChecked(it.userEnable)
                    .setShowChevron(!itemConfig.permissionConfig.enable) as SwitchSettingItemConfig.Builder).build()
            )
        }
    }

    override fun onClickEvent(args: String?): Boolean {
        // While the chevron is shown, the click is reported as handled and never reaches the base
        // switch handling.
        return if (data.showChevron) true else super.onClickEvent(args)
    }

    override fun onDestroy() {
        PermissionConfigManager.removeConfigChangeListener(_configChangeCallback)
        super.onDestroy()
    }

    override fun onInit() {
        super.onInit()
        PermissionConfigManager.addConfigChangeListener(_configChangeCallback)
    }

    override fun onSwitchChange(v: View?, args: String?, checked: Boolean) {
        super.onSwitchChange(v, args, checked)
        PermissionConfigManager.setSceneEnabled(itemConfig, checked)
    }

    override fun createData(): SwitchSettingItemConfig {
        return newItem()
            .setSummary(itemConfig.title)
            .setDetail(itemConfig.desc)
            .setChecked(itemConfig.userEnable)
            .setShowChevron(!itemConfig.permissionConfig.enable)
            .setSubtitle("${itemConfig.permissionConfig.title}_${itemConfig.title}_")
            .build() as SwitchSettingItemConfig
    }

    override fun getId(): String {
        // The row is identified by its scene's name.
        return itemConfig.name
    }
}
