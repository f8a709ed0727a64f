/*
 * Builds the settings row for who may send private messages: the label shows the current chat
 * privacy switch, and a tap opens ProfileIMSwitchFragment. createData reads the switch from
 * ProfileManager and caches it in mChatPrivacySwitch. onAccountProfileChanged compares that cached
 * value with the incoming profile and rebuilds the row only when the two differ.
 */
package com.netease.community.biz.setting.datamodel.item.privacy;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.setting.fragment.ProfileIMSwitchFragment;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.ResourceIds;

/**
 * 私信设置
 */
public class PersonalIMSwitchDM extends BaseNormalSettingItemDM {
    /**
     * Switch value last put into the row's label; it stays 0 until createData has run once.
     */
    private int mChatPrivacySwitch;


    public PersonalIMSwitchDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "personal_im_switch";
    }

    @Override
    public void onAccountProfileChanged(boolean isLogin, ProfileData profileData) {
        super.onAccountProfileChanged(isLogin, profileData);
        // 0 表示尚未读取过开关状态
        if(mChatPrivacySwitch != 0 && mChatPrivacySwitch != profileData.getChatPrivacySwitch()){
            // Rebuilding goes through createData, which re-reads ProfileManager rather than
            // profileData. For example, cached 1 and incoming 2 trigger a rebuild, while a cached
            // 0 never does.
            updateItem(createData());

        }
    }


    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        ProfileIMSwitchFragment.Companion.start(getContext());
    }

    @Override
    protected NormalConfig createData() {
        // Caching the value here is what arms the change check in onAccountProfileChanged.
        mChatPrivacySwitch = ProfileManager.INSTANCE.getData().getChatPrivacySwitch();
        return newItem().setTip("互动")
                .setSummaryRes(ResourceIds.biz_setting_profile_im_switch)
                .setLabel(ProfileIMSwitchFragment.Companion.getSwitchText(mChatPrivacySwitch))
                .setDividerStyle(DividerStyle.NORMAL)
                .build();
    }
}
