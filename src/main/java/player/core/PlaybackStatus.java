package player.core;

import app.playback.PlaybackState;

import app.player.source.PlayerSource;

/**
 * 播放状态的定义
 */
public interface PlaybackStatus {

    /**
     * 判断播放器是否正在播放
     *
     * @return true 播放器正在播放, 反之false
     */
    boolean isPlaying();

    /**
     * 缓冲数据的进度
     *
     * @return 返回缓冲的进度
     */
    long getBufferedPosition();

    /**
     * 判断是否静音
     *
     * @return true mute
     */
    boolean isMute();

    /**
     * 获取播放当前的位置
     *
     * @return 播放的位置信息
     */
    long getCurrentPosition();

    /**
     * 获取播放的时长
     *
     * @return 获取当前播放的时长
     */
    long getDuration();

    /**
     * 获取播放源
     *
     * @return 播放的数据源
     */
    PlayerSource getMedia();

    /**
     * 获取播放的状态
     *
     * @return 返回播放的状态
     */
    PlaybackState getPlayFlow();

    /**
     * Raw query counterparts of setPlayWhenReady and of the int state that onStateChanged2
     * reports.
     */
    boolean getPlayWhenReady();

    int getPlaybackState();

    /**
     * Listeners registered here receive the callbacks declared in Listener below.
     */
    void addListener2(Listener listener);

    void removeListener2(Listener listener);

    /**
     * Only onSeek and onSpeedChanged have default no-op bodies; every other callback must be
     * implemented, even when a listener ignores it.
     */
    interface Listener {

        /**
         * 状态发生变化
         */
        void onStateChanged2(int state);

        /**
         * 播放变化
         */
        void onPlayFlowChanged(PlaybackState state);

        /**
         * 播放视频时的ratio
         */
        void onVideoSizeChanged(int width, int height, int rotation, float pixelWidthHeightRatio);

        /**
         * 向用户告知播放进度
         */
        void onProgress(long position, long duration);

        /**
         * 向用户通知错误信息
         */
        void onError(Exception throwable);

        /**
         * 向用户通知信息
         */
        void onMessage(String msg);

        /**
         * 资源加载完毕
         */
        void onReady();

        /**
         * 播放已经开始
         */
        void onStarted();


        /**
         * 完成播放
         */
        void onFinish();

        /**
         * 播放跳转
         *
         * @param position 跳转的位置
         * @param fromUser true 手动触发滑动
         */
        default void onSeek(long position, boolean fromUser) {

        }

        /**
         * 播放速度变化
         *
         * @param speed    速度
         * @param fromUser userInput
         */
        default void onSpeedChanged(float speed, boolean fromUser) {

        }
    }
}
