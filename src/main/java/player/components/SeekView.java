package player.components;

import player.core.PlayerComponent;

public interface SeekView extends PlayerComponent {
    void setSeekListener(SeekListener listener);

    /**
     * Both callbacks pass the position together with the total duration, so listeners can work out
     * the fraction played.
     */
    interface SeekListener {
        /**
         * 进度发生改变
         * @param position 当前的播放位置
         * @param mediaDuration 视频总时长
         */
        void onSeekChanged(long position, long mediaDuration);

        /**
         * 进度改变结束
         * @param position 当前的播放位置
         * @param mediaDuration 视频总时长
         */
        void onSeekFinished(long position, long mediaDuration);
    }




}
