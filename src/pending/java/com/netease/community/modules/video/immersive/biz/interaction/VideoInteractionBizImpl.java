/*
 * Video variant of the interaction presenter: isDownloadAllowed defers to
 * PermissionChecker.canOperateNews for the item, and isFullscreenMode reports true.
 */
package com.netease.community.modules.video.immersive.biz.interaction;

import androidx.annotation.NonNull;

import com.netease.community.modules.card.card_api.bean.NewsItemBean;

import feed.immersive.ImmersiveContract;

import app.news.permission.PermissionChecker;

public class VideoInteractionBizImpl extends BaseInteractionBizImpl {

    public VideoInteractionBizImpl(@NonNull ImmersiveContract.ImmersiveHost immersiveHost) {
        super(immersiveHost);
    }

    @Override protected boolean isDownloadAllowed(NewsItemBean bean) {
        return PermissionChecker.INSTANCE.canOperateNews(bean);
    }

    @Override protected boolean isFullscreenMode() {
        return true;
    }
}
