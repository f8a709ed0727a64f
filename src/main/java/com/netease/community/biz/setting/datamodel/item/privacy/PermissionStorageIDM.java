/*
 * Builds the storage row of the app permission settings list. The row shows whether
 * PermissionConfig.STORAGE is enabled, and a tap opens PermissionSettingFragment for storage. A
 * PermissionConfigManager listener, active from onInit to onDestroy, rewrites the label when the
 * storage setting changes. No divider style is set.
 */
package com.netease.community.biz.setting.datamodel.item.privacy;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.community.biz.permission.config.PermissionConfigManager;
import com.netease.community.biz.setting.permission.PermissionSettingFragment;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.ResourceIds;

/**
 * 隐私模块 - 应用权限管理 - 存储权限ItemData模块
 */

public class PermissionStorageIDM extends BaseNormalSettingItemDM implements PermissionConfigManager.OnConfigChangedListener {

    public PermissionStorageIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "permission_storage";
    }

    @Override
    public void onInit() {
        super.onInit();
        // All permission changes come through this listener, and the storage filter sits in
        // onConfigChanged.
        PermissionConfigManager.INSTANCE.addConfigChangeListener(this);
    }

    @Override
    protected NormalConfig createData() {
        // The open or closed label is computed from PermissionConfig.STORAGE once, when the row
        // config is built.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_privacy_permission_storage)
                .setLabelRes(PermissionConfig.STORAGE.getEnable() ? ResourceIds.biz_setting_privacy_permission_open : ResourceIds.biz_setting_privacy_permission_close)
                .build();
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        PermissionSettingFragment.start(getContext(), PermissionConfig.STORAGE);
    }

    @Override
    public void onConfigChanged(@NonNull PermissionConfig config) {
        // Only storage events pass this check, so other permissions never relabel the row.
        if (config != PermissionConfig.STORAGE) {
            return;
        }
        // The current config is copied with a new label and everything else unchanged, then handed
        // to updateItem.
        NormalConfig normalConfig = NormalConfig.toBuilder(mData)
                .setLabelRes(PermissionConfig.STORAGE.getEnable() ? ResourceIds.biz_setting_privacy_permission_open : ResourceIds.biz_setting_privacy_permission_close)
                .build();
        updateItem(normalConfig);
    }

    @Override
    public void onDestroy() {
        // Drops the listener before the base teardown so the manager stops notifying this item.
        PermissionConfigManager.INSTANCE.removeConfigChangeListener(this);
        super.onDestroy();
    }
}
