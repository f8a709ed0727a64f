/*
 * Listener for the full GIF reload that hides the GIF tag once the full image has loaded.
 */
package com.netease.newsreader.ui;

import android.text.TextUtils;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

class TagResetCallback implements NTESImageView2.LoadCallback {
    final CommonGifReloadTask reloadTask;

    TagResetCallback(CommonGifReloadTask reloadTask) {
        this.reloadTask = reloadTask;
    }

    @Override
    public void onStart() {
        //callback do nothing
    }

    @Override
    public void onLoadSuccess2() {
        CommonImageLoadCallback loadCallback = reloadTask.loadCallback;
        // Views rebound to another URL are skipped, so a late success cannot clear a newer bind's
        // tag.
        if (!TextUtils.equals(loadCallback.imageUrl, CommonSingleImageView.getImageUrl(loadCallback.view))) {
            return;
        }
        CommonSingleImageView.setDrawTag(loadCallback.view,false);
        // The redraw makes onDraw stop painting the tag.
        loadCallback.view.invalidate();
    }

    @Override
    public void onLoadFailed2() {
        //callback do nothing
    }
}
