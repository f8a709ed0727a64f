/*
 * Gson-mapped playback data for a video: duration, a key, a ratio, and a list of play entries read
 * from the "play_info" JSON key. BaseVideoBean reads the duration and the first play entry from
 * it.
 */
package com.netease.newsreader.common.biz.video;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class VideoData implements IGsonBean, IPatchBean {
    private int duration;
    private String key;
    @SerializedName("play_info")
    private List<PlayInfo> playInfoList;
    /**
     * Separate from BaseVideoBean's videoRatio; isPortrait there never reads this value.
     */
    private float ratio;

    public int getDuration() {
        return duration;
    }

    public String getKey() {
        return key;
    }

    public List<PlayInfo> getPlayInfoList() {
        return playInfoList;
    }

    public float getRatio() {
        return ratio;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPlayInfoList(List<PlayInfo> playInfoList) {
        this.playInfoList = playInfoList;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
