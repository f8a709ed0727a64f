/*
 * Defines the notification row, whose click opens a nested settings page built from
 * NotificationSettingListDM.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.list.NotificationSettingListDM;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.setting.SettingNavigator;

import app.res.ResourceIds;

public class NotificationSettingIDM  extends BaseNormalSettingItemDM {

    public NotificationSettingIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "SettingNotification";
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        // The opened page takes its title from biz_pc_push_setting, a different resource from the
        // row label biz_setting_notification, so renaming one does not rename the other.
        SettingNavigator.startSettingPage(getContext(), NotificationSettingListDM.class, ResourceIds.biz_pc_push_setting);
    }

    @Override
    protected NormalConfig createData() {
        // No divider style is set, so the row keeps whatever default the builder applies.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_notification)
                .build();
    }
}
