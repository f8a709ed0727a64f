/*
 * Builds the location row of the app permission settings list, carrying a tip string taken from
 * the permission title resource. Its label mirrors PermissionConfig.LOCATION, and a tap opens
 * PermissionSettingFragment for location. The row listens to PermissionConfigManager between
 * onInit and onDestroy and rewrites the label when the location setting changes.
 */
package com.netease.community.biz.setting.datamodel.item.privacy;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.netease.cm.core.Core;
import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.community.biz.permission.config.PermissionConfigManager;
import com.netease.community.biz.setting.permission.PermissionSettingFragment;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.ResourceIds;

/**
 * 隐私模块 - 应用权限管理 - 定位权限ItemData模块
 */

public class PermissionLocationIDM extends BaseNormalSettingItemDM implements PermissionConfigManager.OnConfigChangedListener {

    public PermissionLocationIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "permission_location";
    }

    @Override
    public void onInit() {
        super.onInit();
        // Every permission change is delivered here, and onConfigChanged keeps only the location
        // ones.
        PermissionConfigManager.INSTANCE.addConfigChangeListener(this);
    }

    @Override
    protected NormalConfig createData() {
        // The tip text is resolved through Core.context() when the row is built, and the open or
        // closed label reflects the location state at that moment.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_privacy_permission_location)
                .setLabelRes(PermissionConfig.LOCATION.getEnable() ? ResourceIds.biz_setting_privacy_permission_open : ResourceIds.biz_setting_privacy_permission_close)
                .setTip(Core.context().getString(ResourceIds.biz_setting_privacy_permission_title))
                .build();
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        PermissionSettingFragment.start(getContext(), PermissionConfig.LOCATION);
    }

    @Override
    public void onConfigChanged(@NonNull PermissionConfig config) {
        // Events for other permissions return early so this row is not redrawn for them.
        if (config != PermissionConfig.LOCATION) {
            return;
        }
        // Copying mData keeps the summary and tip and replaces only the label. A disabled
        // location, for example, shows the closed text.
        NormalConfig normalConfig = NormalConfig.toBuilder(mData)
                .setLabelRes(PermissionConfig.LOCATION.getEnable() ? ResourceIds.biz_setting_privacy_permission_open : ResourceIds.biz_setting_privacy_permission_close)
                .build();
        updateItem(normalConfig);
    }

    @Override
    public void onDestroy() {
        // Removing the listener first keeps the manager from holding or calling this item once it
        // is destroyed.
        PermissionConfigManager.INSTANCE.removeConfigChangeListener(this);
        super.onDestroy();
    }
}
