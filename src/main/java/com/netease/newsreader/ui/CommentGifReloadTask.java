/*
 * This task reloads the original GIF on the view's UI thread after its thumbnail has loaded.
 */
package com.netease.newsreader.ui;

import android.text.TextUtils;

import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;

import app.net.NetworkUtils;

class CommentGifReloadTask implements Runnable {
    final CommentImageLoadCallback loadCallback;

    CommentGifReloadTask(CommentImageLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        // The task is dropped if the view has since been bound to a different URL.
        if (!TextUtils.equals(loadCallback.imageUrl, CommentSingleImageView.getImageUrl(loadCallback.view))) {
            return;
        }
        // The full image is fetched only on Wi-Fi; otherwise the thumbnail stays.
        if (NetworkUtils.isWifiConnected()) {
            // The empty listener goes in first so this reload's success cannot post another task.
            loadCallback.view.setOnLoadListener(new CommentEmptyImageCallback(this));
            // The laid-out size is used when known; otherwise the size stored in the callback is
            // used.
            int width = loadCallback.view.getWidth() > 0 ? loadCallback.view.getWidth() : loadCallback.width;
            int height = loadCallback.view.getHeight() > 0 ? loadCallback.view.getHeight() : loadCallback.height;
            loadCallback.view.buildOption(null, loadCallback.imageUrl, true).loaderStrategy(LoaderStrategy.DISK_NET)
                    .size(width, height).display(loadCallback.view);
        }
    }
}
