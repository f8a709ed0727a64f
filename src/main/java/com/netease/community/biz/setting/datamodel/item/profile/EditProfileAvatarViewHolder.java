/*
 * Binds EditProfileAvatarConfig to the avatar entrance layout. It loads the avatar URL into the
 * image view and installs a click listener that opens a picture selector, choosing the selector
 * from the config's placeholder.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import android.view.ViewGroup;

import com.netease.community.biz.pc.account.PictureSelectorDialog;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import analytics.GalaxyReporter;
import glide.mediastore.ImageSession;
import app.profileimage.ClawAvatarUploadStrategy;
import res.AppLayouts;
import app.res.ViewIds;
import app.settings.view.SettingItemHolder;

public class EditProfileAvatarViewHolder extends SettingItemHolder<EditProfileAvatarConfig> {


    public EditProfileAvatarViewHolder(ImageSession imageSession, ViewGroup parent) {
        super(imageSession, parent, AppLayouts.layout_edit_profile_avatar_entrance);
    }


    @Override
    public void bindData(EditProfileAvatarConfig config) {
        NTESImageView2 imageView = itemView.findViewById(ViewIds.avatar);
        imageView.loadImage(getAdapter(), config.getAvatarUrl());

        // The listener is replaced on each bind and captures that bind's config. A null or empty
        // placeholder opens the default dialog. Otherwise the tap is reported with the placeholder
        // as id, and the dialog gets a ClawAvatarUploadStrategy built from the placeholder.
        itemView.setOnClickListener((v) -> {
            if (config.getPlaceholder() == null || config.getPlaceholder().isEmpty()) {
                // The cast requires the clicked view's context to be a FragmentActivity; any other
                // context throws ClassCastException.
                PictureSelectorDialog.showDefault((FragmentActivity) v.getContext());
            } else {
                GalaxyReporter.reportEntranceWithId("龙虾设置_头像", config.getPlaceholder());
                PictureSelectorDialog.showWithSelector((FragmentActivity) v.getContext(), new ClawAvatarUploadStrategy(config.getPlaceholder(), null));
            }
        });
    }

    @Override
    public void applyTheme(boolean isNightTheme) {

    }


}
