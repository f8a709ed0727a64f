/*
 * Defines the About page row for the service policy. It shows a fixed summary string, and a tap
 * opens UrlConstants.mobileServiceUrl through AppRouter.
 */
package com.netease.community.biz.setting.about;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.AppRouter;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.config2.UrlConstants;

import app.res.ResourceIds;

public class ServicePolicySettingIDM extends BaseNormalSettingItemDM {

    public ServicePolicySettingIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "service_policy";
    }

    @Override
    protected void onItemClick(View v) {
        super.onItemClick(v);
        // The base click handling runs before the service policy page opens from the host
        // activity.
        AppRouter.openUrl(getActivity(), UrlConstants.mobileServiceUrl);
    }

    @Override
    protected NormalConfig createData() {
        // Only a summary string is set, and no label or subtitle.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_about_service_policy)
                .build();
    }
}
