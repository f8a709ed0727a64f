/*
 * A plain settings row titled from biz_setting_comment_info_set. When tapped, it hands navigation
 * to DeviceNameRouter.openDeviceName with the host activity. It has no summary, no login check and
 * no refresh logic, and its id is CommentDeviceName.
 */
package com.netease.community.biz.setting.datamodel.item.comment;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.R;
import com.netease.community.biz.pc.DeviceNameRouter;
import com.netease.newsreader.ui.setting.config.SettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;

import zq.SettingParams;

public class CommentSettingDeviceNameItemDM extends BaseNormalSettingItemDM {

    public CommentSettingDeviceNameItemDM(Fragment fragment, SettingParams params) {
        super(fragment, params);
    }

    @Override
    protected void onItemClick(View v) {
        super.onItemClick(v);
        // Uses getActivity rather than getContext, so the router receives the Fragment's hosting
        // Activity.
        DeviceNameRouter.openDeviceName(getActivity());
    }

    @Override
    protected SettingItemConfig createData() {
        return newItem().title(R.string.biz_setting_comment_info_set).build();
    }

    @Override
    public String getId() {
        return "CommentDeviceName";
    }
}
