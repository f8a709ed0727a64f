package player.core;

/**
 * Speed changes carry a separate refreshPitch flag alongside the new speed.
 */
public interface SpeedControl {
    /**
     * 设置播放速度
     *
     * @param speed 指定的播放速度
     */
    void setPlaybackSpeed(float speed, boolean refreshPitch);

    /**
     * 获取播放速度
     *
     * @return 返回当前播放的速度
     */
    float getPlaybackSpeed();
}
