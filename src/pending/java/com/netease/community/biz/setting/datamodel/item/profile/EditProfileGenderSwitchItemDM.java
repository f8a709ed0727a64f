/*
 * Setting switch for the profile gender toggle. createData seeds the checked and female flags from
 * ProfileManager's current profile, and each profile change refreshes both. Flipping the switch
 * sends an update request. Its callback either confirms the change with a toast or resets the
 * switch to the opposite of the requested state.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.cm.core.Core;
import app.R;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.pc.ProfileApi;
import com.netease.newsreader.common.account.bean.ProfileChangeResultBean;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.ui.setting.config.SwitchItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM;

import profile.ProfileHolder;

import ps.SettingParams;

/**
 * 我的-个人资料-性别切换item
 */
public class EditProfileGenderSwitchItemDM extends BaseSwitchSettingItemDM {
    public EditProfileGenderSwitchItemDM(Fragment fragment, SettingParams manager) {
        super(fragment, manager);
    }

    @Override
    public void onAccountProfileChanged(boolean isSelf, ProfileData profile) {
        super.onAccountProfileChanged(isSelf, profile);
        // A gender switch value of 1 means checked and a gender of 2 sets the female flag; any
        // other value gives false for each.
        updateItem(SwitchItemConfig.of(mData).checked(profile.getGenderSwitch() == 1).female(profile.getGender() == 2).build());
    }

    @Override
    protected boolean onClickEvent(String str) {
        // 开关已打开时拦截点击
        if (mData.isChecked()) {
            // Returning true here skips the base class handling entirely.
            return true;
        }
        return super.onClickEvent(str);
    }

    @Override
    protected void onSwitchChange(View v, String switchKey, boolean value) {
        super.onSwitchChange(v, switchKey, value);
        // The request is sent after the base handling; on failure the callback resets the switch
        // to the opposite of value.
        sendSexSwitchRequest(value);
    }

    @Override
    protected SwitchItemConfig createData() {
        ProfileHolder<ProfileData> profileManager = ProfileManager.INSTANCE;
        // Both flags are read from the profile currently held by ProfileManager, so the row is
        // correct before any profile-change callback arrives.
        boolean checked = ((ProfileData) profileManager.getProfile()).getGenderSwitch() == 1;
        boolean isFemale = ((ProfileData) profileManager.getProfile()).getGender() == 2;
        return (SwitchItemConfig) newItem().title(R.string.biz_setting_profile_gender_switch_title).desc(R.string.biz_setting_profile_gender_switch_des).female(isFemale).checked(checked).build();
    }

    private void sendSexSwitchRequest(final boolean isOpen) {
        // Turning the switch on sends 1 and turning it off sends 2.
        ProfileApi.updateGender(isOpen ? 1 : 2, this, new ProfileApi.GenderCallback() {
            @Override
            public void onResult(ProfileChangeResultBean data) {
                if (data == null) {
                    // A null result counts as failure and reverts the switch without showing any
                    // toast.
                    updateItem(SwitchItemConfig.of(mData).checked(!isOpen).build());
                } else {
                    // Code "0" is success: the server message is shown and the switch keeps its
                    // new state. For example, switching on with code "5" and an empty message
                    // shows the generic update-failed string and resets the switch to unchecked.
                    if (TextUtils.equals(data.getCode(), "0")) {
                        ToastUtils.show(getContext(), data.getMsg());
                    } else {
                        String msg = data.getMsg();
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.show(Core.context(), Core.context().getString(R.string.biz_pc_update_failed));
                        } else {
                            ToastUtils.show(Core.context(), msg);
                        }
                        updateItem(SwitchItemConfig.of(mData).checked(!isOpen).build());
                    }
                }
            }
        });
    }

    @Override
    public String getId() {
        return "EditProfileGenderSwitch";
    }
}
