/*
 * Column event "MUSIC_PHOTOSET_DU" holding from, refreshid, total, index and duration exactly as
 * passed. Nothing here checks that index lies within total or that duration is positive.
 */
package com.netease.newsreader.common.galaxy.bean.video;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Music photo set viewed: pages in all, the page reached and the time.
 */
public class MusicPhotoSetDurationEvent extends BaseColumnEvent {

    private String from;
    private String refreshid;
    private int total;
    private int index;
    private long duration;

    public MusicPhotoSetDurationEvent(String from, String refreshid, int total, int index, long duration) {
        this.from = from;
        this.refreshid = refreshid;
        this.total = total;
        this.index = index;
        this.duration = duration;
    }

    @Override
    protected String getEventId() {
        return "MUSIC_PHOTOSET_DU";
    }
}
