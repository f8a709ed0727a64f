/*
 * Builds the setting rows for one permission. The system-permission row comes first, followed by
 * one switch row per scene in the order the config lists them. Every row shares this list's
 * fragment and mListOperator, which the rows use to push their updates.
 */
package com.netease.community.biz.setting.permission

import androidx.fragment.app.Fragment
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import debug.DebugConfig
import glide.mediastore.ImageSession

/**
 * 权限设置项列表
 */
class PermissionSettingListDM(
    private val permissionConfig: PermissionConfig,
    private val fragment: Fragment,
    requestManager: ImageSession,
    recyclerViewID: Int
) : BaseSettingListDM(fragment, requestManager, recyclerViewID) {
    override fun createItemDataModels(): List<BaseSettingItemDM<*>> {
        return buildList<BaseSettingItemDM<*>>() {
            // The system row is always added and always first; its own visibility rule decides
            // whether it appears.
            add(PermissionSystemIDM(permissionConfig, fragment, mListOperator))
            permissionConfig.scenes.forEach {
                // Scenes flagged onlyShowInDebug are added only when DebugConfig.debugEnabled is set.
                if (!it.onlyShowInDebug || DebugConfig.debugEnabled) {
                    add(
                        PermissionSettingIDM(
                            it,
                            fragment,
                            mListOperator
                        )
                    )
                }
            }
        }
    }

    override fun getId(): String {
        // The list takes the permission's name as its id, which is the same id its system row
        // uses.
        return permissionConfig.name
    }
}
