/*
 * A top-level settings row with a large divider that opens a generic list page of comment
 * settings. The rows of that page come from CommentSettingListDM, and the page is titled with the
 * same string resource as this row. The row's id is SettingComment.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import a6.SettingNavigator;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.R;
import com.netease.community.biz.setting.datamodel.list.CommentSettingListDM;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.SettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;

import zq.SettingParams;

public class CommentSettingIDM extends BaseNormalSettingItemDM {
    public CommentSettingIDM(Fragment fragment, SettingParams params) {
        super(fragment, params);
    }

    @Override
    protected void onItemClick(View v) {
        super.onItemClick(v);
        // SettingNavigator receives the list model class rather than an instance. The row title
        // and the page title share biz_setting_comment, so changing that string changes both.
        SettingNavigator.openListPage(getContext(), CommentSettingListDM.class, R.string.biz_setting_comment);
    }

    @Override
    protected SettingItemConfig createData() {
        return newItem().title(R.string.biz_setting_comment).divider(DividerStyle.LARGE).build();
    }

    @Override
    public String getId() {
        return "SettingComment";
    }
}
