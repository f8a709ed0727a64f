/*
 * Holds a feedback type string and a map of content values. The constructor creates an empty
 * HashMap, so getContent is non-null until setContent replaces the map. setContent stores the
 * caller's map reference, and that map may be null.
 */
package com.netease.community.biz.push.newpush.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 反馈对象
 *
 */

public class BeanFeedBack implements IPatchBean {

    private Map<String, Object> mContent;
    private String mType;

    public BeanFeedBack() {
        mContent = new HashMap<>();
    }

    public Map<String, Object> getContent() {
        return mContent;
    }

    public String getType() {
        return mType;
    }

    public void setContent(Map<String, Object> content) {
        this.mContent = content;
    }

    public void setType(String type) {
        this.mType = type;
    }
}
