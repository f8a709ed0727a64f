/*
 * Supplies the avatar row's data from the head image URL that ProfileManager currently holds, and
 * rebuilds the row on every account profile change.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

public class EditProfileAvatarItemDM extends BaseSettingItemDM<EditProfileAvatarConfig> {


    public EditProfileAvatarItemDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "EditProfileAvatar";
    }

    @Override
    public void onAccountProfileChanged(boolean isLogin, ProfileData profileData) {
        super.onAccountProfileChanged(isLogin, profileData);
        // The rebuild is unconditional and reads ProfileManager, not profileData, so the image
        // follows whatever ProfileManager holds when the event arrives.
        updateItem(createData());
    }


    @Override
    protected EditProfileAvatarConfig createData() {
        EditProfileAvatarConfig config = new EditProfileAvatarConfig(ProfileManager.INSTANCE.getData().getHead());
        // The title is set to the row id string, and the placeholder is left null.
        config.setTitle(getId());
        return config;
    }
}
