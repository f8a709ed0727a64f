/*
 * Defines the network settings row: a label with a large divider, whose click opens a nested
 * settings page built from NetworkListDM and titled with the same string resource as the row
 * label.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.list.NetworkListDM;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.setting.SettingNavigator;

import app.res.ResourceIds;

public class NetworkSettingIDM extends BaseNormalSettingItemDM {

    public NetworkSettingIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "SettingNetwork";
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        SettingNavigator.startSettingPage(getContext(), NetworkListDM.class, ResourceIds.biz_setting_network);
    }

    @Override
    protected NormalConfig createData() {
        // The large divider sets this row off from whatever row follows it in the list.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_network)
                .setDividerStyle(DividerStyle.LARGE)
                .build();
    }

}
