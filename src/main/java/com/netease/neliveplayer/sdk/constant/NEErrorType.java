/*
 * Defines the player's error codes as negative int constants. The thousands digit picks the group:
 * -1xxx network, -2xxx open, -3xxx stream pull, -4xxx decode, -5xxx render, -6xxx data source
 * connect and -7xxx decryption, with -10000 for a general error.
 */
package com.netease.neliveplayer.sdk.constant;

/**
 * 错误码
 */
public interface NEErrorType {
    /**
     * 通用错误
     */
    int NELP_EN_UNKNOWN_ERROR = -10000;

    /**
     * 网络错误
     */
    int NELP_EN_HTTP_CONNECT_ERROR = -1001;
    int NELP_EN_RTMP_CONNECT_ERROR = -1002;
    int NELP_EN_STREAM_PARSE_ERROR = -1003;
    int NELP_EN_BUFFERING_ERROR = -1004;
    int NELP_EN_PREPARE_TIMEOUT_ERROR = -1005;

    /**
     * 打开失败
     */
    int NELP_EN_AUDIO_OPEN_ERROR = -2001;
    /**
     * In the open, decode and render groups the last digit splits the pair: 1 for audio and 2 for
     * video.
     */
    int NELP_EN_VIDEO_OPEN_ERROR = -2002;

    /**
     * 数据拉流类错误
     */
    int NELP_EN_STREAM_IS_NULL = -3001;

    /**
     * 解码错误
     */
    int NELP_EN_AUDIO_DECODE_ERROR = -4001;
    int NELP_EN_VIDEO_DECODE_ERROR = -4002;

    /**
     * 渲染错误
     */
    int NELP_EN_AUDIO_RENDER_ERROR = -5001;
    int NELP_EN_VIDEO_RENDER_ERROR = -5002;

    /**
     * 数据源连接错误
     */
    int NELP_EN_DATASOURCE_CONNECT_ERROR = -6001;

    /**
     * 数据源解密错误
     */
    int NELP_EN_DECRYPTION_ERROR = -7001;

}
