/*
 * Defines the privacy settings row that opens UserInfoQueryListFragment when tapped. createData
 * supplies a summary, a tip and an arrow, and the row is identified by the fixed string from
 * getId.
 */
package com.netease.community.biz.setting.datamodel.item.privacy;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.cm.core.Core;
import com.netease.community.biz.setting.info.query.UserInfoQueryListFragment;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.ResourceIds;

public class PersonalInfoQueryIDM extends BaseNormalSettingItemDM {

    public PersonalInfoQueryIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "personal_info_query";
    }

    @Override
    protected boolean onClickEvent(String eventName) {
        return true;
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        UserInfoQueryListFragment.start(getContext());
    }

    @Override
    protected NormalConfig createData() {
        return newItem().setSummaryRes(ResourceIds.biz_setting_privacy_personal_info_query)
                .setTip(Core.context().getString(ResourceIds.biz_setting_privacy_personal_title))
                .setShowArrow(true)
                .build();
    }
}
