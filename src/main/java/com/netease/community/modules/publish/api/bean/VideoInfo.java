/*
 * Holds a video's aspect ratio, length and cover string as public fields for use in lists.
 */
package com.netease.community.modules.publish.api.bean;

import com.netease.newsreader.common.base.list.IListBean;

public class VideoInfo implements IListBean {
    public float ratio;
    public long length;
    public String cover;
}
