/*
 * Defines the privacy settings row that opens UserInfoDownloadFragment when tapped. createData
 * supplies a summary text, an arrow and no divider, and the row is identified by the fixed string
 * from getId.
 */
package com.netease.community.biz.setting.datamodel.item.privacy;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.info.query.UserInfoDownloadFragment;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.ResourceIds;

public class PersonalInfoDownloadIDM extends BaseNormalSettingItemDM {

    public PersonalInfoDownloadIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "personal_info_download";
    }

    @Override
    protected boolean onClickEvent(String eventName) {
        return true;
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        // Navigation runs only after the base click handling in super.onItemClick.
        UserInfoDownloadFragment.launch(getContext());
    }

    @Override
    protected NormalConfig createData() {
        return newItem().setSummaryRes(ResourceIds.biz_setting_privacy_personal_info_download)
                .setDividerStyle(DividerStyle.NONE)
                .setShowArrow(true)
                .build();
    }
}
