package com.netease.neliveplayer.sdk.constant;

/**
 * 播放缓冲策略
 */
public interface NEBufferStrategy {
    /**
     * 极速模式
     */
    int NELPTOPSPEED = 0;
    /**
     * 低延时模式
     */
    int NELPLOWDELAY = 1;
    /**
     * 流畅模式
     */
    int NELPFLUENT = 2;
    /**
     * 抗抖动模式
     */
    int NELPANTIJITTER = 3;
    /**
     * 强制延时拉升模式
     */
    int NELPDELAYPULLUP = 4;
}
