/*
 * A click listener that holds a row's config, its ClawFigureViewHolder and three views. On each
 * click it passes them, together with the clicked view, to the static
 * ClawFigureViewHolder.onStatusRowClick.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import android.view.View;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public final class ProfileEntryClickListener implements View.OnClickListener {
    /**
     * The fields are final and set at construction, so every click reports the objects this
     * listener was created with, even if the holder is later rebound to other data.
     */
    public final ProfileEntryConfig config;
    public final ClawFigureViewHolder item;
    public final MyTextView titleView;
    public final NTESImageView2 avatarView;
    public final NTESImageView2 badgeView;

    public ProfileEntryClickListener(ProfileEntryConfig config, ClawFigureViewHolder item, MyTextView titleView, NTESImageView2 avatarView, NTESImageView2 badgeView) {
        this.config = config;
        this.item = item;
        this.titleView = titleView;
        this.avatarView = avatarView;
        this.badgeView = badgeView;
    }

    @Override
    public final void onClick(View view) {
        ClawFigureViewHolder.onStatusRowClick(config, item, titleView, avatarView, badgeView, view);
    }
}
