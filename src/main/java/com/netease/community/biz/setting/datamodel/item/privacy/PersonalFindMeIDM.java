/*
 * Entry row that opens the find-me settings page. It shows a fixed tip text above the summary and
 * a normal divider. A tap calls SettingNavigator.startSettingPage with FindMeSettingListDM and the
 * same title resource as the summary. The row keeps no state of its own.
 */
package com.netease.community.biz.setting.datamodel.item.privacy;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.list.FindMeSettingListDM;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.setting.SettingNavigator;

import app.res.ResourceIds;

public class PersonalFindMeIDM extends BaseNormalSettingItemDM {

    public PersonalFindMeIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "personal_find_me";
    }

    @Override
    protected NormalConfig createData() {
        // The tip is a literal string, not a resource, so it does not change with the resource
        // strings.
        return newItem()
                .setTip("关系")
                .setSummaryRes(ResourceIds.biz_setting_profile_fine_me)
                .setDividerStyle(DividerStyle.NORMAL)
                .build();
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        // The page title reuses the summary resource, so the row and the opened page show the same
        // heading.
        SettingNavigator.startSettingPage(getContext(), FindMeSettingListDM.class, ResourceIds.biz_setting_profile_fine_me);
    }
}
