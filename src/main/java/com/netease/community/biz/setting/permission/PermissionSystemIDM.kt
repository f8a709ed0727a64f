/*
 * Shows a single row that sends the user to the system permission request for one permission. The
 * row is visible only while that permission is not enabled. createData sets this at first, and a
 * listener registered in onInit and removed in onDestroy updates it afterwards. Clicking the row
 * asks PermissionConfigManager to request the permission for the fragment's activity.
 */
package com.netease.community.biz.setting.permission

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

/**
 * 权限系统配置设置项
 */
class PermissionSystemIDM(
    private val permissionConfig: PermissionConfig, private val fragment: Fragment, operator: SettingItemUpdater
) : BaseNormalSettingItemDM(fragment, operator) {
    /**
     * The row is visible only while this row's config reports enable as false.
     */
    private val _configChangeCallback = PermissionConfigManager.OnConfigChangedListener { config ->
        if (config.name == permissionConfig.name) {
            // Configs are matched by name. A change to any other permission is ignored, and a
            // match only toggles visibility while the rest of the row is kept.
            updateItem(
                NormalConfig.toBuilder(data).setVisible(!config.enable).build()
            )
        }
    }

    override fun onDestroy() {
        PermissionConfigManager.removeConfigChangeListener(_configChangeCallback)
        super.onDestroy()
    }

    override fun onInit() {
        super.onInit()
        PermissionConfigManager.addConfigChangeListener(_configChangeCallback)
    }

    override fun onItemClick(v: View?) {
        super.onItemClick(v)
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the click arrives.
        PermissionConfigManager.requestPermission(permissionConfig, fragment.requireActivity(), false)
    }

    override fun createData(): NormalConfig {
        // The summary puts a fixed prefix before the permission title, and the label text is
        // fixed. Visibility starts out as the inverse of enable.
        return newItem()
            .setSummary("系统" + permissionConfig.title)
            .setLabel("未开启")
            .setVisible(!permissionConfig.enable)
            .setDividerStyle(DividerStyle.LARGE)
            .build() as NormalConfig
    }

    override fun getId(): String {
        // This id equals the one PermissionSettingListDM uses for the whole list.
        return permissionConfig.name
    }
}
