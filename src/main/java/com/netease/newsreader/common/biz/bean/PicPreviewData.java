/*
 * Image URL and description for a picture preview; both setters return this, so a preview can be
 * built in one chained expression.
 */
package com.netease.newsreader.common.biz.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 图片预览信息
 */

public class PicPreviewData implements IPatchBean {

    private String imgUrl;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public PicPreviewData setDescription(String description) {
        this.description = description;
        return this;
    }

    public PicPreviewData setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }
}
