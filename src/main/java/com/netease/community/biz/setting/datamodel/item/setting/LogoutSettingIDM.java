/*
 * Defines the log-out row, shown selected and in bold, whose click passes the host activity and a
 * fixed label string to SettingNavigator.confirmExit.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.setting.SettingNavigator;

import app.res.ResourceIds;

/**
 * Description : 退出登录
 */

public class LogoutSettingIDM extends BaseNormalSettingItemDM {

    public LogoutSettingIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "SettingLogout";
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        // confirmExit takes the app's FragmentActivity; when the host is any other activity, or
        // there is none, the click does nothing beyond the base handling.
        if (getActivity() instanceof FragmentActivity) {
            SettingNavigator.confirmExit((FragmentActivity) getActivity(), "设置_退出登录");
        }
    }

    @Override
    protected NormalConfig createData() {
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_logout)
                .setSelected(true)
                .setBold(true)
                .build();
    }
}
