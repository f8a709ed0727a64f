/*
 * Defines the About row of the settings list: a label with a large divider, whose click opens
 * AboutFragment in its own activity through an intent built by FragmentIntentHelper.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.fragment.AboutFragment;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.ResourceIds;

import app.callback2.FragmentIntentHelper;

public class AboutSettingIDM extends BaseNormalSettingItemDM {

    public AboutSettingIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "SettingAbout";
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        Context context = getContext();
        // The intent is started only when a context is available; with a null context the click
        // ends after the base handling.
        if (context != null) {
            // The fragment's full class name and its simple name are passed as the first two
            // arguments, and null is passed for the last one, so no extra arguments go with the
            // page.
            context.startActivity(FragmentIntentHelper.createIntent(context,
                    AboutFragment.class.getName(), AboutFragment.class.getSimpleName(), null));
        }
    }

    @Override
    protected NormalConfig createData() {
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_about)
                .setDividerStyle(DividerStyle.LARGE)
                .build();
    }
}
