package player.core;

import android.view.Surface;

import app.player.source.PlayerSource;

import container.RecGameContainer;

/**
 * 定义播放器的标准，能力
 */
public interface Player2 extends PlaybackStatus, RecGameContainer,
        Cacheable, SpeedControl, EncryptionKeySupport<PlayerSource> {

    /**
     * 设置播放源
     *
     * @param source 播放源
     */
    void setSource(PlayerSource source);

    /**
     * 调整播放的进度
     *
     * @param position  进度
     * @param fromGuser true 手动滑动进调整
     */
    void seekTo(long position, boolean fromGuser);

    /**
     * 准备播放器，这个状态下设置资源
     */
    void prepare();

    /**
     * 释放播放器
     */
    void release();

    /**
     * 设置播放器静音
     */
    void setMute(boolean checkAudioFocus);

    /**
     * 设置播放
     */
    void setPlayWhenReady(boolean ready);

    /**
     * 设置播放渲染的Surface
     *
     * @param surface 渲染的Surface
     */
    void setVideoSurface(Surface surface);

    /**
     * 停止播放器
     */
    void stop();

}
