/*
 * Settings row for the profile's personal label: its title comes from a string resource, its tips
 * text follows the account profile, and a click opens PersonalLabelLauncher when the fragment has
 * an activity.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.R;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.pc.PersonalLabelLauncher;
import com.netease.newsreader.ui.setting.config.SettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingOperator;

public class EditProfilePersonalLabelItemDM extends BaseNormalSettingItemDM {

    public EditProfilePersonalLabelItemDM(Fragment fragment, SettingOperator operator) {
        super(fragment, operator);
    }

    @Override
    public String getId() {
        return "EditProfilePersonalLabel";
    }

    @Override
    public void onAccountProfileChanged(boolean isLogin, ProfileData obj) {
        super.onAccountProfileChanged(isLogin, obj);
        String newPersonalLabel;
        // Empty or null label text shows the fixed prompt instead; obj is dereferenced without a
        // check, so callers must pass a profile.
        if (TextUtils.isEmpty(obj.getPersonalLabelText())) {
            newPersonalLabel = "去设置";
        } else {
            newPersonalLabel = obj.getPersonalLabelText();
        }
        // Copies the current item config, replaces only its tips, and pushes the result back
        // through updateItem.
        updateItem((SettingItemConfig) SettingItemConfig.buildUpon(mData).tips(newPersonalLabel).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onItemClick(View v) {
        super.onItemClick(v);
        if (getActivity() != null) {
            PersonalLabelLauncher.launch(getActivity());
        }
    }

    @Override
    protected SettingItemConfig createData() {
        return newItem().title(R.string.biz_setting_profile_personal_label).build();
    }
}
