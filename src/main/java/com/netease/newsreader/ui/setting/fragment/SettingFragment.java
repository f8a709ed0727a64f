/*
 * Settings page that, once its view is ready, asks for version information and, if the reply
 * carries an upgrade type, rewrites the "SettingCheckUpdate" item. The rewrite compares the remote
 * version with the installed one, checks whether the package is already downloaded, and from those
 * two flags picks the item's summary, interactivity and label. Error responses leave the item
 * unchanged.
 */
package com.netease.newsreader.ui.setting.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.community.biz.update.bean.VersionUpdateBean;
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;
import com.netease.newsreader.ui.setting.config.NormalConfig;

import app.net.volley.ResponseListener;

import app.res.ResourceIds;
import app.res.ViewIds;

import app.sysinfo.SystemUtils2;

import app.version.AppVersionModel;

import update.guide.UpdateGuide;

public class SettingFragment extends LegoSettingFragment {
    @Override
    protected int getViewId() {
        return ViewIds.setting_main_page;
    }

    private void checkVersion() {
        UpdateGuide.requestVersionInfo(new ResponseListener<VersionUpdateBean>() {
            @Override
            public void onResponse(int id, VersionUpdateBean response) {
                // The reply can arrive after the fragment is detached; with no context it is
                // dropped, which also keeps the later getString call from running unattached.
                if (SettingFragment.this.getContext() == null) {
                    return;
                }

                // Needs a non-null reply, a non-null up bean and an upgrade type that
                // isUpgradeType accepts.
                if (response != null && response.getUp() != null && UpdateGuide.isUpgradeType(response.getUp().getUpgradeType())) {
                    notifyUpgrade(SettingFragment.this, response.getUp());
                }
            }

            @Override
            public void onErrorResponse(int id, VolleyError volleyError) {

            }
        });
    }

    static void notifyUpgrade(SettingFragment settingFragment, VersionUpdateBean.UpBean upBean) {
        settingFragment.refreshUpdateItem(upBean);
    }

    private void refreshUpdateItem(@NonNull VersionUpdateBean.UpBean upBean) {
        String version = upBean.getVersion();
        String localVersion = SystemUtils2.getAppVersionName();
        // True when compareVersions(remote, local) returns a negative value.
        boolean isNeedUpdate = AppVersionModel.compareVersions(version, localVersion) < 0;
        boolean isDownloaded = UpdateGuide.isApkDownloaded(upBean.getFileUrl(), version);

        if (listModel != null) {
            // updateItem hands over the current config for that key, and the lambda returns its
            // replacement built from the values computed above.
            listModel.updateItem("SettingCheckUpdate", itemConfig -> buildUpdateItem(isNeedUpdate, isDownloaded, version, localVersion, itemConfig));
        }
    }

    private BaseSettingItemConfig buildUpdateItem(boolean isNeedUpdate, boolean isDownloaded, String newVersion, String localVersion, BaseSettingItemConfig itemConfig) {
        // Starting from the existing config keeps every field not set below.
        BaseSettingItemConfig.ConfigBuilder builder = NormalConfig.toBuilder(itemConfig);

        // The install summary needs both flags; a downloaded package that is not needed still
        // shows the check-update summary.
        if (isNeedUpdate && isDownloaded) {
            builder = (NormalConfig.NormalBuilder) builder.setSummary(Core.context().getResources().getString(ResourceIds.biz_setting_other_install_updated));
        } else {
            builder = (NormalConfig.NormalBuilder) builder.setSummary(Core.context().getResources().getString(ResourceIds.biz_setting_other_check_update));
        }

        // Remote version when an update is needed, else local; String.valueOf turns a null into
        // "null".
        String tip = isNeedUpdate ? String.valueOf(newVersion) : String.valueOf(localVersion);
        NormalConfig.NormalBuilder normalBuilder;
        if (isNeedUpdate) {
            // The row is clickable only when an update is needed.
            normalBuilder = (NormalConfig.NormalBuilder) builder.setInteractive(true);
        } else {
            normalBuilder = (NormalConfig.NormalBuilder) builder.setInteractive(false);
        }

        // A tip without a leading "V" is formatted through the new-version string, e.g. "7.1.0" is
        // wrapped while "V7.1.0" is used as is.
        if (!tip.startsWith("V")) {
            tip = getString(ResourceIds.biz_setting_other_new_version, tip);

        }

        return normalBuilder.setLabel(tip).build();
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        // Runs every time the view becomes ready, so a recreated view asks again.
        checkVersion();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
