/*
 * Builds the microphone row of the app permission settings list, drawn with a normal divider. Its
 * label shows open or closed from PermissionConfig.MICROPHONE, and a tap opens
 * PermissionSettingFragment for the microphone. A PermissionConfigManager listener registered in
 * onInit and dropped in onDestroy relabels the row when that permission changes.
 */
package com.netease.community.biz.setting.datamodel.item.privacy;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.community.biz.permission.config.PermissionConfigManager;
import com.netease.community.biz.setting.permission.PermissionSettingFragment;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.ResourceIds;

/**
 * 隐私模块 - 应用权限管理 - 麦克风权限ItemData模块
 */

public class PermissionMicrophoneIDM extends BaseNormalSettingItemDM implements PermissionConfigManager.OnConfigChangedListener {

    public PermissionMicrophoneIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "permission_microphone";
    }

    @Override
    public void onInit() {
        super.onInit();
        // The same listener receives events for all permissions, and onConfigChanged drops all but
        // the microphone ones.
        PermissionConfigManager.INSTANCE.addConfigChangeListener(this);
    }

    @Override
    protected NormalConfig createData() {
        // The label reflects the microphone state only at build time. Later changes arrive through
        // onConfigChanged, and the normal divider is kept by the copy made there.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_privacy_permission_microphone)
                .setLabelRes(PermissionConfig.MICROPHONE.getEnable() ? ResourceIds.biz_setting_privacy_permission_open : ResourceIds.biz_setting_privacy_permission_close)
                .setDividerStyle(DividerStyle.NORMAL)
                .build();
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        PermissionSettingFragment.start(getContext(), PermissionConfig.MICROPHONE);
    }

    @Override
    public void onConfigChanged(@NonNull PermissionConfig config) {
        // A change to another permission returns here without touching this row.
        if (config != PermissionConfig.MICROPHONE) {
            return;
        }
        // The builder copies the current config, so the summary and divider survive and only the
        // label switches between the open and closed resources.
        NormalConfig normalConfig = NormalConfig.toBuilder(mData)
                .setLabelRes(PermissionConfig.MICROPHONE.getEnable() ? ResourceIds.biz_setting_privacy_permission_open : ResourceIds.biz_setting_privacy_permission_close)
                .build();
        updateItem(normalConfig);
    }

    @Override
    public void onDestroy() {
        // Unregistering before the base teardown stops further callbacks into this item.
        PermissionConfigManager.INSTANCE.removeConfigChangeListener(this);
        super.onDestroy();
    }
}
