package ui.presenter;

import androidx.annotation.Nullable;

import app.video.model.VideoPlayer;

import player.core.Player2;
import player.playback.PlaybackApi;

/**
 * 播放页呈现器：创建播放Session，提供数据源，并响应页面生命周期
 */
public interface Presenter {

    /**
     * @return 获取当前播放数源
     */
    PlaybackApi getDataSource();

    /**
     * 创建播放环境
     *
     * @param interceptor 可替换所创建的Session
     * @return 播放Session
     */
    Player2 createSession(@Nullable Interceptor interceptor);

    /**
     * Page lifecycle hooks that the hosting page passes on to the presenter.
     */
    void onResume();

    void onDestroy();

    /**
     * 功能模块
     */
    interface Module {
        /**
         * @return 此模块标识
         */
        String getTag();

        /**
         * 刷新模块
         */
        void refresh();

        /**
         * 关联视频播放
         *
         * @return 视频播放器
         */
        VideoPlayer getAdapter();

        /**
         * Default no-op, so a module overrides it only when it needs start handling.
         */
        default void onStart(){}
    }

    /**
     * Gets the newly created session and may swap it for another one.
     */
    interface Interceptor {

        /**
         * @param source 原Session
         * @return 返回新的Session，或{@code null}
         */
        @Nullable
        Player2 intercept(Player2 source);
    }
}
