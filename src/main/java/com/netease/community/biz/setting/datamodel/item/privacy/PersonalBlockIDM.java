/*
 * Shows the blacklist entry of the privacy settings, followed by a large divider. A tap starts the
 * activity built by UserListBlackFragment's createStartIntent. The item keeps no state, so every
 * call to createData yields the same row.
 */
package com.netease.community.biz.setting.datamodel.item.privacy;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.user.UserListBlackFragment;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.ResourceIds;

public class PersonalBlockIDM extends BaseNormalSettingItemDM {

    public PersonalBlockIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        // The id is a constant, so the row has the same identity each time it is created.
        return "personal_block";
    }

    @Override
    protected NormalConfig createData() {
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_profile_black_list)
                .setDividerStyle(DividerStyle.LARGE)
                .build();
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        // The intent is built and started from the item's own context.
        getContext().startActivity(UserListBlackFragment.Companion.createStartIntent(getContext()));
    }
}
