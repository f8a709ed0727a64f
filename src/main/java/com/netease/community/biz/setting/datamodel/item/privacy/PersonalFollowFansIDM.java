/*
 * Entry row that opens the follow and fans settings page. The row has only a summary and a normal
 * divider, and a tap passes FollowFansSettingListDM to SettingNavigator.startSettingPage. It holds
 * no state, so every build gives the same config.
 */
package com.netease.community.biz.setting.datamodel.item.privacy;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.list.FollowFansSettingListDM;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.setting.SettingNavigator;

import app.res.ResourceIds;

public class PersonalFollowFansIDM extends BaseNormalSettingItemDM {

    public PersonalFollowFansIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "personal_follow_fans";
    }

    @Override
    protected NormalConfig createData() {
        // Only a summary and a divider are set, and all other fields come from the builder's
        // defaults.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_profile_follow_fans)
                .setDividerStyle(DividerStyle.NORMAL)
                .build();
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        // The summary resource doubles as the page title, so both texts always match.
        SettingNavigator.startSettingPage(getContext(), FollowFansSettingListDM.class, ResourceIds.biz_setting_profile_follow_fans);
    }
}
