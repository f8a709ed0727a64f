/*
 * Defines the dark theme row: a label with a normal divider, whose click opens a nested settings
 * page built from DarkThemeSettingListDM and titled with the same string resource as the row.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.list.DarkThemeSettingListDM;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.setting.SettingNavigator;

import app.res.ResourceIds;

/**
 * Description :深色模式设置
 */

public class DarkThemeSettingIDM extends BaseNormalSettingItemDM {
    public DarkThemeSettingIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        // Unlike most rows here, this id starts with InterfaceDisplay rather than Setting; code
        // that finds rows by id must use this exact string.
        return "InterfaceDisplayTheme";
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        SettingNavigator.startSettingPage(getContext(), DarkThemeSettingListDM.class, ResourceIds.biz_setting_dark_theme);
    }

    @Override
    protected NormalConfig createData() {
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_dark_theme)
                .setDividerStyle(DividerStyle.NORMAL)
                .build();
    }
}
