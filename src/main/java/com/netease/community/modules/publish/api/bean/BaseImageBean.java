package com.netease.community.modules.publish.api.bean;

import com.netease.newsreader.common.base.list.IListBean;

/**
 * An image of a post: its url, the video url of a live photo, and its size in pixels.
 */
public class BaseImageBean implements IListBean {

    private String url;

    private String videoUrl;

    private int width;

    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
