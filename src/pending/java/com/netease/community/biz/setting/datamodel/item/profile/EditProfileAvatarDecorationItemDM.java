/*
 * Setting row that shows the user's avatar pendant name as its subtitle and opens the avatar
 * decoration page when tapped. createData supplies only the title. Each profile change rebuilds
 * the row from mData with a freshly chosen subtitle.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.ui.setting.config.TextItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;

import ps.SettingParams;

/**
 * 我的-个人资料-头像挂件文案展示
 */
public class EditProfileAvatarDecorationItemDM extends BaseNormalSettingItemDM {
    public EditProfileAvatarDecorationItemDM(Fragment fragment, SettingParams manager) {
        super(fragment, manager);
    }

    @Override
    public void onAccountProfileChanged(boolean isSelf, ProfileData profile) {
        super.onAccountProfileChanged(isSelf, profile);
        // Placeholder subtitle that stays when the profile has no valid pendant or the pendant's
        // name is empty.
        String desc = "未设置";
        if (DataUtils.valid(profile.getPendant()) && !TextUtils.isEmpty(profile.getPendant().getPendantName())) {
            desc = profile.getPendant().getPendantName();
        }
        // The config is rebuilt from the current mData so the title set in createData is kept
        // while the subtitle changes.
        updateItem(TextItemConfig.of(mData).subtitle(desc).build());
    }

    @Override
    protected void onItemClick(View v) {
        super.onItemClick(v);
        // Navigation runs after the base click handling.
        AppRouter.openAvatarDecoration(getContext());
    }

    @Override
    protected TextItemConfig createData() {
        return newItem().title(R.string.biz_setting_profile_avatar_decoration).build();
    }

    @Override
    public String getId() {
        // Fixed key that identifies this row among setting items.
        return "EditProfileAvatarDecoration";
    }
}
