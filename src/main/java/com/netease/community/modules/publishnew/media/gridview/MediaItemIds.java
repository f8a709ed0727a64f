/*
 * Collects the view ids that a media grid item layout needs, so the adapter and its view holders
 * can find child views without fixed ids. Each setter stores one id and returns the same instance,
 * so a caller can fill every id in one chained expression. The getters only read the ids back. An
 * id whose setter is never called stays at the int default of zero.
 */
package com.netease.community.modules.publishnew.media.gridview;

import androidx.annotation.IdRes;

class MediaItemIds {

    /**
     * Every field carries IdRes, so lint checks that only view id resources are passed in and read
     * out.
     */
    @IdRes
    private int addId;
    @IdRes
    private int addTextId;
    @IdRes
    private int addIconLayoutId;
    @IdRes
    private int orderTextId;
    @IdRes
    private int startId;
    @IdRes
    private int imageId;
    @IdRes
    private int imageEditTipId;
    @IdRes
    private int liveTipId;
    @IdRes
    private int gifTagId;

    /**
     * No check is made on the value, and calling a setter twice keeps the last id.
     */
    MediaItemIds setAddIconLayoutId(@IdRes int addIconLayoutId) {
        this.addIconLayoutId = addIconLayoutId;
        return this;
    }

    MediaItemIds setAddId(@IdRes int addId) {
        this.addId = addId;
        return this;
    }

    MediaItemIds setAddTextId(@IdRes int addTextId) {
        this.addTextId = addTextId;
        return this;
    }

    MediaItemIds setImageEditTipId(@IdRes int imageEditTipId) {
        this.imageEditTipId = imageEditTipId;
        return this;
    }

    @IdRes
    int getAddIconLayoutId() {
        return addIconLayoutId;
    }

    @IdRes
    int getAddTextId() {
        return addTextId;
    }

    @IdRes
    int getAddId() {
        return addId;
    }

    @IdRes
    int getImageEditTipId() {
        return imageEditTipId;
    }

    @IdRes
    int getLiveTipId() {
        return liveTipId;
    }

    @IdRes
    int getImageId() {
        return imageId;
    }

    @IdRes
    int getGifTagId() {
        return gifTagId;
    }

    @IdRes
    int getOrderTextId() {
        return orderTextId;
    }

    @IdRes
    int getStartId() {
        return startId;
    }

    MediaItemIds setLiveTipId(@IdRes int liveTipId) {
        this.liveTipId = liveTipId;
        return this;
    }

    MediaItemIds setImageId(@IdRes int imageId) {
        this.imageId = imageId;
        return this;
    }

    MediaItemIds setGifTagId(@IdRes int gifTagId) {
        this.gifTagId = gifTagId;
        return this;
    }

    MediaItemIds setOrderTextId(@IdRes int orderTextId) {
        this.orderTextId = orderTextId;
        return this;
    }

    MediaItemIds setStartId(@IdRes int startId) {
        this.startId = startId;
        return this;
    }
}
