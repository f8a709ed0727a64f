/*
 * Shows the user's introduction in a profile row and opens ProfileEditTextFragment in INTRODUCTION
 * mode on tap. createData sets only the summary; the label and a two-line limit arrive with each
 * account profile change.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.setting.fragment.ProfileEditTextFragment;
import com.netease.community.biz.setting.fragment.ProfileEditTextPageType;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.ResourceIds;

public class EditProfileIntroduceItemDM  extends BaseNormalSettingItemDM {


    public EditProfileIntroduceItemDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }


    @Override
    public String getId() {
        return "EditProfileIntroduce";
    }

    @Override
    public void onAccountProfileChanged(boolean isLogin, ProfileData profileData) {
        super.onAccountProfileChanged(isLogin, profileData);
        String signature = profileData.getIntroduction();
        // A null or empty introduction shows the prompt "介绍一下自己吧" (introduce yourself). For
        // example, "" becomes the prompt, while "hi" is shown as is. createData sets no line
        // limit, so the two-line cap applies from the first profile change on.
        updateItem(NormalConfig.toBuilder(mData).setLabel(TextUtils.isEmpty(signature)? "介绍一下自己吧" : signature).setMaxLines(2).build());
    }


    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        ProfileEditTextFragment.Launcher.start(getContext(), ProfileEditTextPageType.INTRODUCTION);
    }

    @Override
    protected NormalConfig createData() {
        return newItem().setSummaryRes(ResourceIds.biz_setting_profile_introduce).build();
    }
}
