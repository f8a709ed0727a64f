/*
 * Builds the verification row from ProfileRepository state. createConfig gathers the education,
 * work and official VerifyInfo objects, the current auth type and the official account type into a
 * ProfileVerifyItemConfig, which EditProfileVerifyViewHolder renders. createData and
 * onAccountProfileChanged both call createConfig, so the first row and each refresh come from the
 * repository rather than from the profileData passed in.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import androidx.fragment.app.Fragment;

import com.netease.cm.core.Core;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.pc.ProfileRepository;
import com.netease.community.verify.VerifyType;
import com.netease.newsreader.common.bean.VerifyInfo;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.ResourceIds;

public class EditProfileEducationItemDM  extends BaseSettingItemDM<ProfileVerifyItemConfig> {
    public EditProfileEducationItemDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    private ProfileVerifyItemConfig createConfig(){
        final ProfileRepository instance = ProfileRepository.INSTANCE;
        VerifyInfo education = instance.buildVerifyInfo(VerifyType.EDUCATION);// 教育
        VerifyInfo office = instance.buildVerifyInfo(VerifyType.WORK);// 职场
        VerifyInfo verify = instance.buildVerifyInfo(VerifyType.OFFICIAL);// 官方
        String currentAuthType = instance.getCurrentAuthType();
        // Constructor arguments are positional: education, work, official, auth type, then
        // official account type.
        ProfileVerifyItemConfig config = new ProfileVerifyItemConfig(education, office, verify,currentAuthType,instance.getOfficialAccountType());
        config.setSummary(Core.context().getString(ResourceIds.biz_setting_profile_official));
        // An official account type of 1 leaves the text empty, and any other value shows the
        // official description. This string is resolved through getContext(), while the summary
        // above uses the application context.
        config.setText(instance.getOfficialAccountType() == 1 ? "" : getContext().getString(ResourceIds.biz_setting_profile_official_desc));
        config.setTitle(getId());
        return config;
    }


    @Override
    public String getId() {
        return "EditProfileEDUCATION";
    }

    @Override
    public void onAccountProfileChanged(boolean isLogin, ProfileData profileData) {
        super.onAccountProfileChanged(isLogin, profileData);
        // Refreshes on every profile change, whatever profileData holds.
        updateItem(createConfig());

    }


    @Override
    protected ProfileVerifyItemConfig createData() {
        return createConfig();
    }
}
