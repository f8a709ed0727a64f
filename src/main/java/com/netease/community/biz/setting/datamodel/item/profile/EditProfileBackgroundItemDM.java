/*
 * Drives the profile background row. createData builds an image entrance that has only a summary.
 * Each account profile change copies the current row data into a new config carrying the
 * background URL and a hint. A tap opens the picture selector with ProfileUploadStrategy when no
 * URL is set, and otherwise opens a preview of the existing image.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.pc.account.PictureSelectorDialog;
import com.netease.community.biz.setting.fragment.PreviewPageType;
import com.netease.community.biz.setting.fragment.ProfileImgPreviewFragment;
import com.netease.newsreader.ui.setting.config.ImageEntranceConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseImageEntranceSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.profileimage.ProfileUploadStrategy;
import app.res.ResourceIds;

public class EditProfileBackgroundItemDM  extends BaseImageEntranceSettingItemDM {


    public EditProfileBackgroundItemDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "EditProfileBackground";
    }

    @Override
    public void onAccountProfileChanged(boolean isLogin, ProfileData profileData) {
        super.onAccountProfileChanged(isLogin, profileData);

        String imageUrl =  profileData.getBackgroundImg();
        // Building from mData keeps the summary set by createData. A null or empty URL gets the
        // hint "未设置" (not set), and a non-empty URL clears the hint to an empty string.
        updateItem(ImageEntranceConfig.toBuilder(mData).setImageUrl(imageUrl)
                .setHint(TextUtils.isEmpty(imageUrl) ? "未设置" : "")
                .build());
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        // A null or empty URL in the current data leaves nothing to preview, so the upload picker
        // opens instead.
        if (TextUtils.isEmpty(getData().getImageUrl())) {
            PictureSelectorDialog.showWithSelector(getActivity(), new ProfileUploadStrategy());
        } else {
            // The preview opens with the BACKGROUND page type and the current image URL.
            ProfileImgPreviewFragment.PreviewLauncher.launch(getContext(), PreviewPageType.BACKGROUND, getData().getImageUrl(), true, null);
        }
    }

    @Override
    protected ImageEntranceConfig createData() {
        return newItem().setSummaryRes(ResourceIds.biz_setting_profile_background).build();
    }
}
