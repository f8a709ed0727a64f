/*
 * A settings row titled from biz_setting_vip_rec_card that opens the recommendation card page
 * through AppRouter when tapped. Its summary starts empty and is filled with the profile's reader
 * card title whenever the account profile changes. The click handler returns the negation of
 * SettingNavigator.checkLogin, and the row's id is CommentRecCard.
 */
package com.netease.community.biz.setting.datamodel.item.comment;

import com.netease.community.biz.AppRouter;

import a6.SettingNavigator;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.ui.setting.config.SettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;

import zq.SettingParams;

public class RecCardSettingIDM extends BaseNormalSettingItemDM {
    public RecCardSettingIDM(Fragment fragment, SettingParams params) {
        super(fragment, params);
    }

    @Override
    public void onAccountProfileChanged(boolean isSuccess, ProfileData profileData) {
        super.onAccountProfileChanged(isSuccess, profileData);
        // Guards each step of the card config chain down to the reader card with DataUtils.valid,
        // and falls back to "" when the title is empty. The summary is thus a non-empty title or
        // the empty string. profileData must be non-null because it is dereferenced directly.
        String text = DataUtils.valid(profileData.getCardConfig())
                && DataUtils.valid(profileData.getCardConfig().getReaderCard())
                && !TextUtils.isEmpty(profileData.getCardConfig().getReaderCard().getCardTitle())
                ? profileData.getCardConfig().getReaderCard().getCardTitle() : "";
        // Builds from mData, the item's current config, and replaces only the summary.
        updateItem((SettingItemConfig) SettingItemConfig.builderOf(mData).summary(text).build());
    }

    @Override
    protected boolean onClickEvent(String id) {
        // The result is the inverse of the login check's return value.
        return !SettingNavigator.checkLogin(getContext(), "");
    }

    @Override
    protected void onItemClick(View v) {
        super.onItemClick(v);
        AppRouter.openRecCard(getContext());
    }

    @Override
    protected SettingItemConfig createData() {
        return newItem().title(R.string.biz_setting_vip_rec_card).build();
    }

    @Override
    public String getId() {
        return "CommentRecCard";
    }
}
