/*
 * Defines the interface display row: a label with a normal divider, whose click opens a nested
 * settings page listing the items of InterfaceDisplaySettingListDM.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.list.InterfaceDisplaySettingListDM;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.setting.SettingNavigator;

import app.res.ResourceIds;

public class InterfaceDisplaySettingIDM extends BaseNormalSettingItemDM {

    public InterfaceDisplaySettingIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "SettingInterfaceDisplay";
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        // The page is titled with the same string resource used as this row's label, so the row
        // and the page it opens always carry the same name.
        SettingNavigator.startSettingPage(getContext(), InterfaceDisplaySettingListDM.class, ResourceIds.biz_setting_interface_display);
    }

    @Override
    protected NormalConfig createData() {
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_interface_display)
                .setDividerStyle(DividerStyle.NORMAL)
                .build();
    }
}
