/*
 * Setting row that, when tapped, opens the personality settings web page through AppRouter.openUrl
 * after the base click handling runs.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.R;
import com.netease.community.biz.AppRouter;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.TextItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;

import ps.SettingParams;

public class PersonalitySettingIDM extends BaseNormalSettingItemDM {
    public PersonalitySettingIDM(Fragment fragment, SettingParams manager) {
        super(fragment, manager);
    }

    @Override
    protected void onItemClick(View v) {
        super.onItemClick(v);
        // The target is a fixed web address with a hash route, opened with the context of the
        // hosting item.
        AppRouter.openUrl(getContext(), "https://web.example/app/html/community/personal-settings/index.html#/home");
    }

    @Override
    protected TextItemConfig createData() {
        // A title and a normal divider are the only settings, so this row never shows a subtitle.
        return newItem()
                .title(R.string.biz_setting_privacy_personality)
                .divider(DividerStyle.NORMAL)
                .build();
    }

    @Override
    public String getId() {
        // Fixed key that identifies this row among setting items.
        return "SettingPersonality";
    }
}
