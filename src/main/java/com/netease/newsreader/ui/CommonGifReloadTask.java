/*
 * After a GIF thumbnail loads, this task runs on the view's UI thread and reloads the full GIF
 * from disk or network, but only when the view still shows the same URL and Wi-Fi is connected.
 */
package com.netease.newsreader.ui;

import android.text.TextUtils;

import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;

import app.net.NetworkUtils;

class CommonGifReloadTask implements Runnable {
    final CommonImageLoadCallback loadCallback;

    CommonGifReloadTask(CommonImageLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        if (!TextUtils.equals(loadCallback.imageUrl, CommonSingleImageView.getImageUrl(loadCallback.view))) {
            return;
        }
        if (NetworkUtils.isWifiConnected()) {
            // TagResetCallback replaces the thumbnail listener, so this reload posts no further
            // task and its success hides the GIF tag.
            loadCallback.view.setOnLoadListener(new TagResetCallback(this));
            int width = loadCallback.view.getWidth() > 0 ? loadCallback.view.getWidth() : loadCallback.width;
            int height = loadCallback.view.getHeight() > 0 ? loadCallback.view.getHeight() : loadCallback.height;
            loadCallback.view.buildOption(null, loadCallback.imageUrl, true).loaderStrategy(LoaderStrategy.DISK_NET)
                    .size(width, height).display(loadCallback.view);
        }
    }
}
