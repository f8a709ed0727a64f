/*
 * Defines the Account row of the settings list: a label followed by a large divider, whose click
 * opens a nested settings page whose items come from AccountSettingListDM.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.list.AccountSettingListDM;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.setting.SettingNavigator;

import app.res.ResourceIds;

public class AccountSettingIDM extends BaseNormalSettingItemDM {

    public AccountSettingIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "SettingAccount";
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        // The same string resource serves as this row's label and as the title argument of the
        // opened page, so changing it changes both.
        SettingNavigator.startSettingPage(getContext(), AccountSettingListDM.class, ResourceIds.biz_setting_account);
    }

    @Override
    protected NormalConfig createData() {
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_account)
                .setDividerStyle(DividerStyle.LARGE)
                .build();
    }
}
