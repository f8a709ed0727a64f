/*
 * Defines the check-for-update row, which shows the current app version next to its label and
 * starts a manual update check through UpdateGuide when clicked. The click first asks
 * ASMPrivacyUtil whether the SDK is enabled; if it is not, only a toast is shown.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.NetUtils;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.ResourceIds;

import update.guide.UpdateGuide;

import app.sysinfo.SystemUtils2;

public class CheckUpdateSettingIDM extends BaseNormalSettingItemDM {

    public CheckUpdateSettingIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "SettingCheckUpdate";
    }

    @Override
    protected void onItemClick(View view) {
        // No base click handling runs here; the outcome is either the toast or the manual update
        // check.
        if (!checkSdkEnabled()) {
            ToastUtils.showToastFromRes(view.getContext(), ResourceIds.biz_setting_check_update_net_error);
        } else {
            UpdateGuide.checkUpdateManually(getActivity());
        }
    }

    /**
     * Reduces to ASMPrivacyUtil.isSdkEnabled(); this is the only check the click handler uses.
     */
    private static boolean checkSdkEnabled() {
        return isSdkEnabledDirect();
    }

    private static boolean isSdkEnabledDirect() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    private static boolean isSdkEnabledForNetUtilsA(NetUtils netUtils) {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    private static boolean isSdkEnabledForNetUtilsB(NetUtils netUtils) {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    @Override
    protected NormalConfig createData() {
        // Resources come from Core.context() rather than the item's own context; the versionnum
        // format string receives the app version name from SystemUtils2 as its argument.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_other_check_update)
                .setText(Core.context().getResources().getString(ResourceIds.versionnum, SystemUtils2.getAppVersionName()))
                .build();
    }
}
