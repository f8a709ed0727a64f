/*
 * Defines the privacy row: a label with a normal divider, whose click opens a nested settings page
 * built from PrivacySettingListDM and titled with the same string resource as the row.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.list.PrivacySettingListDM;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.setting.SettingNavigator;

import app.res.ResourceIds;

public class PrivacySettingIDM extends BaseNormalSettingItemDM {

    public PrivacySettingIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        // This exact string identifies the row; any code that matches rows by id depends on it.
        return "SettingPrivacy";
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        SettingNavigator.startSettingPage(getContext(), PrivacySettingListDM.class, ResourceIds.biz_setting_privacy);
    }

    @Override
    protected NormalConfig createData() {
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_privacy)
                .setDividerStyle(DividerStyle.NORMAL)
                .build();
    }
}
