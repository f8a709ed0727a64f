/*
 * Extra parameters for a video request carrying only a publish time; the extra info is this whole
 * object serialized to JSON.
 */
package com.netease.community.modules.video.video_api.param;

import app.util3.JsonUtils;

public class NTESUpRequestExtraParams implements IVideoRequestExtraParams {
    private String publishTime;

    @Override
    public String getExtraInfo() {
        return JsonUtils.toJson(this);
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public NTESUpRequestExtraParams pTime(String time) {
        this.publishTime = time;
        return this;
    }
}
