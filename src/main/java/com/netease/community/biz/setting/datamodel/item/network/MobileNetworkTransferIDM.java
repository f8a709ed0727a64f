/*
 * Binds a switch row to the mobile-network file-transfer flag kept in CommonConfigDefault.
 * createData reads the flag to set the initial checked state. Each toggle stores the new value
 * once the base class has processed it.
 */
package com.netease.community.biz.setting.datamodel.item.network;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.ResourceIds;

public class MobileNetworkTransferIDM extends BaseSwitchSettingItemDM {

    public MobileNetworkTransferIDM(Fragment fragment, SettingItemUpdater itemUpdater) {
        super(fragment, itemUpdater);
    }

    @Override
    public String getId() {
        return "mobile_network_file_transfer";
    }

    @Override
    protected void onSwitchChange(View switchBtn, String id, boolean isChecked) {
        super.onSwitchChange(switchBtn, id, isChecked);
        // Saves the value only after super.onSwitchChange has run, so the base handling of the
        // toggle comes first.
        CommonConfigDefault.setMobileNetworkTransferEnabled(isChecked);
    }

    @Override
    protected SwitchSettingItemConfig createData() {
        // The summary carries the title resource and the text carries the description. The checked
        // state is taken from the stored flag at build time.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_mobile_network_transfer_title)
                .setTextRes(ResourceIds.biz_setting_mobile_network_transfer_desc)
                .setChecked(CommonConfigDefault.isMobileNetworkTransferEnabled()).build();
    }
}
