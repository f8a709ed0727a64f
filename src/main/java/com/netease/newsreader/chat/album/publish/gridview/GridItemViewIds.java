/*
 * Holds the view resource ids that a media grid item uses to find its child views. Each setter
 * stores one id and returns this, so all ids can be set in one chained expression, as
 * GroupMediaPublishGridView.createAdapter does. Any id that is never set stays 0.
 * MediaPublishAdapter passes the finished object to each MediaGridViewHolder it creates.
 */
package com.netease.newsreader.chat.album.publish.gridview;

import androidx.annotation.IdRes;

class GridItemViewIds {
    @IdRes
    private int image;
    @IdRes
    private int editTip;
    @IdRes
    private int liveTip;
    @IdRes
    private int addLayout;
    @IdRes
    private int delete;
    @IdRes
    private int start;
    @IdRes
    private int startText;
    @IdRes
    private int gifTag;

    GridItemViewIds setAddLayout(@IdRes int addLayout) {
        this.addLayout = addLayout;
        return this;
    }

    GridItemViewIds setDelete(@IdRes int delete) {
        this.delete = delete;
        return this;
    }

    GridItemViewIds setEditTip(@IdRes int editTip) {
        this.editTip = editTip;
        return this;
    }

    @IdRes
    int getAddLayout() {
        return addLayout;
    }

    @IdRes
    int getDelete() {
        return delete;
    }

    @IdRes
    int getGifTag() {
        return gifTag;
    }

    @IdRes
    int getImage() {
        return image;
    }

    @IdRes
    int getLiveTip() {
        return liveTip;
    }

    public int getStart() {
        return start;
    }

    @IdRes
    int getStartText() {
        return startText;
    }

    GridItemViewIds setGifTag(@IdRes int gifTag) {
        this.gifTag = gifTag;
        return this;
    }

    GridItemViewIds setImage(@IdRes int image) {
        this.image = image;
        return this;
    }

    GridItemViewIds setLiveTip(@IdRes int liveTip) {
        this.liveTip = liveTip;
        return this;
    }

    public GridItemViewIds setStart(int start) {
        this.start = start;
        return this;
    }

    GridItemViewIds setStartText(@IdRes int startText) {
        this.startText = startText;
        return this;
    }
}
