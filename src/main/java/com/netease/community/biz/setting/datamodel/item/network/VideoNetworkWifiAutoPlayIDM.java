/*
 * Binds a switch row to the video autoplay preference stored in VideoSettings. createData reads
 * the stored value to set the checked state. Each toggle saves the new value after the base class
 * runs. The static reset clears the stored preference without needing an item instance.
 */
package com.netease.community.biz.setting.datamodel.item.network;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.ResourceIds;
import app.video.VideoSettings;

public class VideoNetworkWifiAutoPlayIDM extends BaseSwitchSettingItemDM {

    public VideoNetworkWifiAutoPlayIDM(Fragment fragment, SettingItemUpdater itemUpdater) {
        super(fragment, itemUpdater);
    }

    public static void reset() {
        // Static, so it can be called while no row exists. Rows built later read the cleared value
        // through isVideoAutoPlay.
        VideoSettings.clearVideoAutoPlay();
    }

    @Override
    public String getId() {
        return "video_auto_play_wifi";
    }

    @Override
    protected void onSwitchChange(View switchBtn, String id, boolean isChecked) {
        super.onSwitchChange(switchBtn, id, isChecked);
        VideoSettings.setVideoAutoPlay(isChecked);
    }

    @Override
    protected SwitchSettingItemConfig createData() {
        // Reads the preference at build time, so the switch shows the value left by the last
        // toggle or reset.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_video_and_network_video_wifi)
                .setChecked(VideoSettings.isVideoAutoPlay())
                .build();
    }
}
