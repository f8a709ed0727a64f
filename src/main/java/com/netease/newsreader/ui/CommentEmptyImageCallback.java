/*
 * CommentGifReloadTask installs this listener before the full GIF reload; every callback does
 * nothing, so a successful reload posts no further reload, unlike CommentImageLoadCallback.
 */
package com.netease.newsreader.ui;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

class CommentEmptyImageCallback implements NTESImageView2.LoadCallback {
    final CommentGifReloadTask reloadTask;

    CommentEmptyImageCallback(CommentGifReloadTask reloadTask) {
        this.reloadTask = reloadTask;
    }

    @Override
    public void onStart() {
        //callback do nothing
    }

    @Override
    public void onLoadSuccess2() {
        //callback do nothing
    }

    @Override
    public void onLoadFailed2() {
        //callback do nothing
    }
}
