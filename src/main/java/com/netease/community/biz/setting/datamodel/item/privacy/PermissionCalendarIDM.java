/*
 * Builds the calendar row of the app permission settings list. Its label shows open or closed
 * according to PermissionConfig.CALENDAR, and a tap opens PermissionSettingFragment for that
 * permission. A listener on PermissionConfigManager refreshes the label whenever the setting
 * changes. onInit registers the listener and onDestroy removes it, so the two calls have to stay
 * paired.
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
 * 隐私模块 - 应用权限管理 - 日历权限ItemData模块
 */

public class PermissionCalendarIDM extends BaseNormalSettingItemDM implements PermissionConfigManager.OnConfigChangedListener {

    public PermissionCalendarIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "permission_calendar";
    }

    @Override
    public void onInit() {
        super.onInit();
        // The manager delivers changes for every permission to this listener, and onConfigChanged
        // filters out all but the calendar one.
        PermissionConfigManager.INSTANCE.addConfigChangeListener(this);
    }

    @Override
    protected NormalConfig createData() {
        // The label is chosen only when the row is built, so later changes reach it only through
        // onConfigChanged. The row uses a large divider.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_privacy_permission_calendar)
                .setLabelRes(PermissionConfig.CALENDAR.getEnable() ? ResourceIds.biz_setting_privacy_permission_open : ResourceIds.biz_setting_privacy_permission_close)
                .setDividerStyle(DividerStyle.LARGE)
                .build();
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        PermissionSettingFragment.start(getContext(), PermissionConfig.CALENDAR);
    }

    @Override
    public void onConfigChanged(@NonNull PermissionConfig config) {
        // The listener is shared by all permission rows, so a change to any other config returns
        // here and leaves this row untouched.
        if (config != PermissionConfig.CALENDAR) {
            return;
        }
        // Starting from the current mData keeps the summary and divider and swaps only the label.
        // For example, enabling calendar turns the closed text into the open text.
        NormalConfig normalConfig = NormalConfig.toBuilder(mData)
                .setLabelRes(PermissionConfig.CALENDAR.getEnable() ? ResourceIds.biz_setting_privacy_permission_open : ResourceIds.biz_setting_privacy_permission_close)
                .build();
        updateItem(normalConfig);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the base teardown, so the manager stops calling back into
        // an item that is being destroyed.
        PermissionConfigManager.INSTANCE.removeConfigChangeListener(this);
        super.onDestroy();
    }
}
