/*
 * Column event "VIDEO_STATE" storing from, id, fileSize, position and speed as given. The three
 * numbers are primitives, never null, and no range is checked on them.
 */
package com.netease.newsreader.common.galaxy.bean.video;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Video play state changed at a position.
 */
public class VideoStateChangeEvent extends BaseColumnEvent {

    private String from;
    private String id;
    private long fileSize;
    private long position;
    private float speed;

    public VideoStateChangeEvent(String from, String id, long fileSize, long position, float speed) {
        this.from = from;
        this.id = id;
        this.fileSize = fileSize;
        this.position = position;
        this.speed = speed;
    }

    @Override
    protected String getEventId() {
        return "VIDEO_STATE";
    }
}
