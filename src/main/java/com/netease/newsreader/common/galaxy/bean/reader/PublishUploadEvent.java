/*
 * Column event "PUBLISH_UPLOAD" whose constructor stores fileSize, cost, price and url as given,
 * with no unit conversion or range check. The three numbers are primitives and so never null.
 */
package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Publish upload finished: file size, time taken, speed and url.
 */
public class PublishUploadEvent extends BaseColumnEvent {

    private long fileSize;
    private long cost;
    private float price;
    private String url;

    public PublishUploadEvent(long fileSize, long cost, float price, String url) {
        this.fileSize = fileSize;
        this.cost = cost;
        this.price = price;
        this.url = url;
    }

    @Override
    protected String getEventId() {
        return "PUBLISH_UPLOAD";
    }
}
