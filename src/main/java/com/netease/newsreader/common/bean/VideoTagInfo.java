package com.netease.newsreader.common.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;

/**
 * One video tag of a feed item (NewsItemBean.videoTagList).
 */
public class VideoTagInfo implements IGsonBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
