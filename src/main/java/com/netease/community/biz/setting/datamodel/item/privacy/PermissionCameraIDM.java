/*
 * Builds the camera row of the app permission settings list. The label reflects
 * PermissionConfig.CAMERA, and a tap opens PermissionSettingFragment for the camera. A
 * PermissionConfigManager listener, added in onInit and removed in onDestroy, rewrites the label
 * when that permission changes. No divider style is set here, so the builder's default applies.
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
 * 隐私模块 - 应用权限管理 - 相机权限ItemData模块
 */

public class PermissionCameraIDM extends BaseNormalSettingItemDM implements PermissionConfigManager.OnConfigChangedListener {
    public PermissionCameraIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "permission_camera";
    }

    @Override
    public void onInit() {
        super.onInit();
        // Subscribes to changes of all permissions, and the camera filter is applied in
        // onConfigChanged.
        PermissionConfigManager.INSTANCE.addConfigChangeListener(this);
    }

    @Override
    protected NormalConfig createData() {
        // The open or closed label is read from PermissionConfig.CAMERA once, at build time.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_privacy_permission_camera)
                .setLabelRes(PermissionConfig.CAMERA.getEnable() ? ResourceIds.biz_setting_privacy_permission_open : ResourceIds.biz_setting_privacy_permission_close)
                .build();
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        PermissionSettingFragment.start(getContext(), PermissionConfig.CAMERA);
    }

    @Override
    public void onConfigChanged(@NonNull PermissionConfig config) {
        // Changes to other permissions are ignored, so only the camera state can relabel this row.
        if (config != PermissionConfig.CAMERA) {
            return;
        }
        // The existing config is copied and only the label is replaced. The summary stays as
        // built, and updateItem then pushes the new config.
        NormalConfig normalConfig = NormalConfig.toBuilder(mData)
                .setLabelRes(PermissionConfig.CAMERA.getEnable() ? ResourceIds.biz_setting_privacy_permission_open : ResourceIds.biz_setting_privacy_permission_close)
                .build();
        updateItem(normalConfig);
    }

    @Override
    public void onDestroy() {
        PermissionConfigManager.INSTANCE.removeConfigChangeListener(this);
        // Unregisters before the base cleanup so no change event reaches this item afterwards.
        super.onDestroy();
    }
}
