/*
 * Shows the user's gender as the label of a profile row and opens SelectGenderDialog on tap. On
 * each profile change the current data is copied and only the label is replaced with profileData's
 * gender string.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.setting.fragment.SelectGenderDialog;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import volley.VolleyManager;

import app.res.ResourceIds;

public class EditProfileGenderItemDM  extends BaseNormalSettingItemDM {


    public EditProfileGenderItemDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "EditProfileGender";
    }

    @Override
    public void onAccountProfileChanged(boolean isLogin, ProfileData profileData) {
        super.onAccountProfileChanged(isLogin, profileData);
        // Copying mData keeps the summary from createData. Before the first profile change the row
        // has no gender label.
        updateItem(NormalConfig.toBuilder(mData).setLabel(profileData.getGenderStr()).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels Volley requests tagged with this object once the item is destroyed, after the
        // base teardown has run.
        VolleyManager.cancelByTag(this);
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        SelectGenderDialog.showDialog(getActivity());
    }

    @Override
    protected NormalConfig createData() {
        return newItem().setSummaryRes(ResourceIds.biz_setting_profile_gender).build();
    }
}
