package com.netease.newsreader.common.biz.video;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * One stream of a video's "play_info" list (VideoData): its url, size, preload size, codec,
 * resolution and quality label.
 */
public class PlayInfo implements IGsonBean, IPatchBean {
    private String url;
    private int size;
    private int preloadSize;
    private boolean h265;
    private int resolution;
    private String qualityDesc;

    public String getUrl() {
        return url;
    }

    public int getSize() {
        return size;
    }

    public int getPreloadSize() {
        return preloadSize;
    }

    public boolean isH265() {
        return h265;
    }

    public int getResolution() {
        return resolution;
    }

    public String getQualityDesc() {
        return qualityDesc;
    }
}
