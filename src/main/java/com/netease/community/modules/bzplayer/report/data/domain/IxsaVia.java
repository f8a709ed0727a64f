/*
 * Playback report payload that adds per-video details to the common device fields. The constructor
 * records the video URL and seeds the m3u8 segment count, mp4 size and preload flag from the
 * server prefetch config. Every other boxed field starts null and is filled through setters. The
 * config-derived values can be read back with getters, and their setters can overwrite them.
 */
package com.netease.community.modules.bzplayer.report.data.domain;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.serverconfig.item.custom.VideoConfigCfgItem;

import app.serverconfig.ServerConfigManager2;

/**
 * 播放上报
 */
public class IxsaVia extends BaseReport {

    /**
     * 播放器版本
     */
    @SerializedName("enc_type")
    private String encType;

    /**
     * 客户端请求id 视频请求id
     */
    private String traceId;

    /**
     * 视频来源页面
     */
    private Integer fromPage;

    /**
     * 视频id
     */
    private String vid;

    /**
     * 视频链接url
     */
    private String videoUrl;

    /**
     * cdn类型
     */
    private String cdnCs;

    /**
     * 直播类型
     */
    private Integer liveType;

    /**
     * cdn ip
     */
    private String cdnIp;

    /**
     * 视频总时长
     */
    private Integer duration;

    /**
     * 视频总大小
     */
    private Integer contentLength;

    /**
     * mp4视频缓存大小
     */
    private Integer mp4Size;

    /**
     * m3u8缓存个数
     */
    private Integer m3u8Count;

    /**
     * 客户端缓存
     */
    private Integer clientCache;

    /**
     * 是否预加载
     */
    private Integer preLoad;

    /**
     * 播放器名称
     */
    private String playerType;
    /**
     * Primitive, unlike the boxed fields, so it is false by default and never null.
     */
    private boolean preloadEnabled;

    public IxsaVia(String videoUrl) {
        this.videoUrl = videoUrl;
        // The config may be null; then m3u8Count and mp4Size stay null and preloadEnabled ends up
        // false.
        VideoConfigCfgItem.PrefetchConfig config = ServerConfigManager2.getInstance().getVideoPrefetchConfig();
        if (config != null) {
            // Each sub-config is checked separately, so a missing part leaves only its own field
            // null.
            if (config.m3u8Config != null) {
                this.m3u8Count = config.m3u8Config.segmentCount;
            }
            if (config.mp4Config != null) {
                this.mp4Size = config.mp4Config.size;
            }
        }
        // The null check short-circuits first, so a missing config gives false instead of a
        // NullPointerException.
        preloadEnabled = config != null && config.enable;
    }

    public Integer getM3u8Count() {
        return this.m3u8Count;
    }

    public Integer getMp4Size() {
        return this.mp4Size;
    }
    
    public boolean isPreloadEnabled() {
        return this.preloadEnabled;
    }

    public void setCdnCs(String cdnCs) {
        this.cdnCs = cdnCs;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
    }

    public void setClientCache(Integer clientCache) {
        this.clientCache = clientCache;
    }

    public void setContentLength(Integer contentLength) {
        this.contentLength = contentLength;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setEncType(String encType) {
        this.encType = encType;
    }

    public void setFromPage(Integer fromPage) {
        this.fromPage = fromPage;
    }

    public void setLiveType(Integer liveType) {
        this.liveType = liveType;
    }

    /**
     * Replaces the segment count seeded from the prefetch config.
     */
    public void setM3u8Count(Integer m3u8Count) {
        this.m3u8Count = m3u8Count;
    }

    public void setMp4Size(Integer mp4Size) {
        this.mp4Size = mp4Size;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    /**
     * Takes a primitive int that is boxed, so this setter cannot put preLoad back to null.
     */
    public void setPreLoad(int preLoad) {
        this.preLoad = preLoad;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
