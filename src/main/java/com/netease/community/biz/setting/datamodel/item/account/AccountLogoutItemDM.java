/*
 * Defines the account settings row for logging out. It is drawn selected and bold, and a tap hands
 * off to SettingNavigator.confirmExit, passing a fixed source string.
 */
package com.netease.community.biz.setting.datamodel.item.account;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.setting.SettingNavigator;

import app.res.ResourceIds;

public class AccountLogoutItemDM extends BaseNormalSettingItemDM {

    public AccountLogoutItemDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "AccountLogout";
    }

    @Override
    protected void onItemClick(View v) {
        super.onItemClick(v);
        // confirmExit takes the app's own FragmentActivity type. If the host is any other
        // activity, the tap does nothing beyond the base click handling.
        if (getActivity() instanceof com.netease.newsreader.common.base.activity.FragmentActivity) {
            SettingNavigator.confirmExit((com.netease.newsreader.common.base.activity.FragmentActivity) getActivity(), "设置_退出登录");
        }
    }

    @Override
    protected NormalConfig createData() {
        // Unlike the phone and deactivation rows, this row is also given a subtitle string and is
        // marked selected and bold.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_account_logout)
                .setSubtitle("账号设置_退出登录")
                .setSelected(true)
                .setBold(true)
                .build();
    }
}
