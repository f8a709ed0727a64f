/*
 * Defines the switch-account row, shown selected and in bold. While ConfigDefault reports the
 * guide as not yet shown, a click shows a guide dialog and opens SwitchAccountFragment only from
 * the dialog's positive button. Once the flag is set, every click opens the page directly.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.account.switchAccount.SwitchAccountFragment;
import com.netease.community.biz.config.ConfigDefault;
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.common.listener.ClickListener;

import app.res.ResourceIds;

public class SwitchAccountSettingIDM extends BaseNormalSettingItemDM {

    public SwitchAccountSettingIDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "SettingSWITCH_ACCOUNT";
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        if (!ConfigDefault.getHasShowSwitchAccountGuide()) {
            // The flag is set before the dialog appears, so closing the dialog any other way still
            // counts as shown: the page stays closed this time and the next click opens it
            // directly.
            ConfigDefault.setHasShowSwitchAccountGuide(true);
            // first time only: explain account switching before opening the page
            StandardCornerDialog.newBuilder()
                    .setTitle("如何切换账号")
                    .setSubtitle("进入“切换账号”可添加其他常用账号，以快速切换登录，更换设备后需重新添加")
                    .setCancelable(true)
                    .setPositiveText("我知道了")
                    .setPositiveListener(new ClickListener() {
                        @Override
                        public boolean onClick(View view) {
                            // Only the positive button leads on to the page; cancelling the dialog
                            // opens nothing.
                            goSwitchAccountPage();
                            return false;
                        }
                    })
                    .show(getActivity());
        } else {
            goSwitchAccountPage();
        }
    }

    private void goSwitchAccountPage() {
        // Both the direct path and the dialog's positive button end here, launching the page with
        // the item's activity.
        SwitchAccountFragment.Companion.launch(getActivity());
    }

    @Override
    protected NormalConfig createData() {
        return newItem()
                .setSummaryRes(ResourceIds.biz_setting_switch_account)
                .setSelected(true)
                .setBold(true)
                .build();
    }

}
