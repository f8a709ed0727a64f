/*
 * Shows the user's nickname as the label of a profile row and opens ProfileEditTextFragment in
 * NICKNAME mode on tap. createData provides only the summary. The label is filled from profileData
 * on each account profile change, copying mData so the summary is kept.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.setting.fragment.ProfileEditTextFragment;
import com.netease.community.biz.setting.fragment.ProfileEditTextPageType;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import volley.VolleyManager;

import app.res.ResourceIds;

public class EditProfileNicknameItemDM  extends BaseNormalSettingItemDM {


    public EditProfileNicknameItemDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "EditProfileNickname";
    }

    @Override
    public void onAccountProfileChanged(boolean isLogin, ProfileData profileData) {
        super.onAccountProfileChanged(isLogin, profileData);
        // Until the first profile change arrives, the row has a summary but no nickname label.
        updateItem(NormalConfig.toBuilder(mData).setLabel(profileData.getNick()).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels Volley requests tagged with this object once the item is destroyed.
        VolleyManager.cancelByTag(this);
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        ProfileEditTextFragment.Launcher.start(getContext(), ProfileEditTextPageType.NICKNAME);
    }


    @Override
    protected NormalConfig createData() {
        return newItem().setSummaryRes(ResourceIds.biz_setting_profile_nickname).build();
    }
}
