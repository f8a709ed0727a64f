/*
 * Content-duration event "_vvX" with tp "ui". rid goes to the BaseContentDurationEvent
 * constructor, and the other eight arguments are stored in same-named fields, so callers must pass
 * them in the constructor's order.
 */
package com.netease.newsreader.common.galaxy.bean.video;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/**
 * Time a video played, keyed by its rid.
 */
public class VideoDurationEvent extends BaseContentDurationEvent {

    private String refreshId;
    /**
     * beginTime and videoSpeed are primitives and can never be null, unlike the six string fields.
     */
    private long beginTime;
    private String peaId;
    private float videoSpeed;
    private String videoId;
    private String videoUrl;
    private String playSource;
    private String from;

    public VideoDurationEvent(String rid, String refreshId, long beginTime, String peaId, float videoSpeed, String videoId, String videoUrl, String playSource, String from) {
        super(rid);
        this.refreshId = refreshId;
        this.beginTime = beginTime;
        this.peaId = peaId;
        this.videoSpeed = videoSpeed;
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.playSource = playSource;
        this.from = from;
    }

    @Override
    protected String getEventId() {
        return "_vvX";
    }

    @Override
    protected String getTp() {
        return "ui";
    }
}
