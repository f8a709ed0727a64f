/*
 * loadGifImg sets this listener before loading a GIF thumbnail; it keeps the URL and requested
 * size so the follow-up CommentGifReloadTask can check and reload the same image.
 */
package com.netease.newsreader.ui;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

class CommentImageLoadCallback implements NTESImageView2.LoadCallback {
    final String imageUrl;
    final int width;
    final int height;
    final CommentSingleImageView view;

    CommentImageLoadCallback(CommentSingleImageView view, String imageUrl, int width, int height) {
        this.view = view;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onStart() {
        //callback do nothing
    }

    @Override
    public void onLoadSuccess2() {
        // Posting defers the reload until after this callback returns.
        view.post(new CommentGifReloadTask(this));
    }

    @Override
    public void onLoadFailed2() {
        //callback do nothing
    }
}
