/*
 * Entry row that opens the comment settings page. A tap calls SettingNavigator.startSettingPage
 * with CommentSettingListDM as the list model. The row keeps no state, so createData always builds
 * the same config with a normal divider.
 */
package com.netease.community.biz.setting.datamodel.item.privacy;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.list.CommentSettingListDM;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.setting.SettingNavigator;

import app.res.ResourceIds;

/**
 * 隐私模块 - 个人隐私 - 评论设置ItemData模块
 */

public class PersonalCommentSettingDM extends BaseNormalSettingItemDM {

    public PersonalCommentSettingDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "personal_comment_setting";
    }

    @Override
    protected NormalConfig createData() {
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_profile_comment_title)
                .setDividerStyle(DividerStyle.NORMAL)
                .build();
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        // The same title resource serves as the row's summary and the opened page's title, so the
        // two texts always match.
        SettingNavigator.startSettingPage(getContext(), CommentSettingListDM.class, ResourceIds.biz_setting_profile_comment_title);
    }
}
