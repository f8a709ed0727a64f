/*
 * Shows the user's bee ID as a row label and guards editing it. Each profile change relabels the
 * row from profileData. A tap opens the bee ID text editor only when the profile allows editing,
 * and otherwise shows a toast.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.setting.fragment.ProfileEditTextFragment;
import com.netease.community.biz.setting.fragment.ProfileEditTextPageType;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import java.util.Objects;

import app.res.ResourceIds;

public class EditProfileBeeIdItemDM  extends BaseNormalSettingItemDM {


    public EditProfileBeeIdItemDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "EditProfileBeeId";
    }

    @Override
    public void onAccountProfileChanged(boolean isLogin, ProfileData profileData) {
        super.onAccountProfileChanged(isLogin, profileData);
        // Copying mData keeps the summary set in createData; only the label changes.
        updateItem(NormalConfig.toBuilder(mData).setLabel(profileData.getBeeId()).build());
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        // Boolean.TRUE.equals treats a null flag as false, so an unknown permission blocks
        // editing.
        boolean b = Boolean.TRUE.equals(ProfileManager.INSTANCE.getData().getCanEditBeeId());
        if (b) {
            // requireNonNull throws NullPointerException if the item has no context at click time.
            ProfileEditTextFragment.Launcher.start(Objects.requireNonNull(getContext()), ProfileEditTextPageType.BEE_ID);
        } else {
            // The toast says the bee ID is the account's unique credential and can be changed only
            // once.
            ToastUtils.showToast(getContext(),"蜜蜂号是账号的唯一凭证，只能修改一次");
        }
    }

    @Override
    protected NormalConfig createData() {
        return newItem().setSummaryRes(ResourceIds.biz_setting_profile_beeId).build();
    }
}
