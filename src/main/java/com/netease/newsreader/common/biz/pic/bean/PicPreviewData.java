/*
 * Holds one preview image URL and its description; both setters return this, so an item can be
 * built in a single chained expression.
 */
package com.netease.newsreader.common.biz.pic.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * PreviewData 预览数据
 */
public class PicPreviewData implements IPatchBean {
    private String description;
    private String imgUrl;

    public PicPreviewData setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public PicPreviewData setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
