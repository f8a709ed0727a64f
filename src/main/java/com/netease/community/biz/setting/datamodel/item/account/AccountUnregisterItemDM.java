/*
 * Defines the account settings row for deactivating the account. It shows a fixed summary with a
 * large divider, and a tap opens UrlConstants.deactivateUrl through AppRouter.
 */
package com.netease.community.biz.setting.datamodel.item.account;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.AppRouter;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.config2.UrlConstants;

import app.res.ResourceIds;

public class AccountUnregisterItemDM extends BaseNormalSettingItemDM {
    public AccountUnregisterItemDM(Fragment mFragment, SettingItemUpdater mListOperator) {
        super(mFragment, mListOperator);
    }

    @Override
    public String getId() {
        return "AccountUnregister";
    }

    @Override
    protected void onItemClick(View v) {
        super.onItemClick(v);
        // This row passes getContext() to AppRouter, while the About rows pass getActivity(). The
        // base click handling still runs first.
        AppRouter.openUrl(getContext(), UrlConstants.deactivateUrl);
    }

    @Override
    protected NormalConfig createData() {
        // This is the only row in these files that sets a divider style; it uses
        // DividerStyle.LARGE instead of the builder's default.
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_account_unregister)
                .setDividerStyle(DividerStyle.LARGE)
                .build();
    }
}
