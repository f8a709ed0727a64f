/*
 * Binds a switch row to the dynamic-video autoplay preference stored in VideoSettings. createData
 * reads the stored value to set the initial checked state. Each toggle writes the new value back
 * after the base class has handled the change. The static reset clears the stored value and needs
 * no item instance.
 */
package com.netease.community.biz.setting.datamodel.item.network;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.ResourceIds;
import app.video.VideoSettings;

public class DynamicVideoNetworkWifiAutoPlayIDM extends BaseSwitchSettingItemDM {

    public DynamicVideoNetworkWifiAutoPlayIDM(Fragment fragment, SettingItemUpdater itemUpdater) {
        super(fragment, itemUpdater);
    }

    public static void reset() {
        // Static, so the preference can be cleared while no row exists. A config built afterwards
        // reads whatever isDynamicVideoAutoPlay then reports.
        VideoSettings.clearDynamicVideoAutoPlay();
    }

    @Override
    public String getId() {
        return "article_video_auto_play_wifi";
    }

    @Override
    protected void onSwitchChange(View switchBtn, String id, boolean isChecked) {
        super.onSwitchChange(switchBtn, id, isChecked);
        VideoSettings.setDynamicVideoAutoPlay(isChecked);
    }

    @Override
    protected SwitchSettingItemConfig createData() {
        // The checked state is read from storage each time the config is built, so it reflects
        // earlier toggles or a reset.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_dynamic_video_and_network_video_wifi)
                .setChecked(VideoSettings.isDynamicVideoAutoPlay())
                .build();
    }
}
