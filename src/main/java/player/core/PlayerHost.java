package player.core;

import android.view.Surface;
import android.view.ViewGroup;

/**
 * 核心播放功能的管理
 */
public interface PlayerHost {
    /**
     * 重新绑定Site
     *
     * @param site 新的Site
     */
    void setSite(SiteAware site);

    /**
     * 播放container，隐式使用Site来获
     *
     * @return 返回播放Container
     */
    ViewGroup getContainer();

    /**
     * 播放
     */
    void play(boolean avoidAudioFocus);

    /**
     * 增加监听
     *
     * @param listener 监听回调
     */
    void addListener(PlaybackStatus.Listener listener);

    /**
     * 移除播放监听
     *
     * @param listener 监听的回调
     */
    void removeListener(PlaybackStatus.Listener listener);

    /**
     * 设置播放
     *
     * @param speed    播放的速度
     * @param fromUser 是否用户手动跳转
     */
    void setPlaybackSpeed(float speed, boolean fromUser);

    /**
     * 设置静声
     *
     * @param mute     静音状态
     * @param fromUser 手动设置
     */
    void setMuteState(boolean mute, boolean fromUser);

    /**
     * 开始播放
     */
    void start();

    /**
     * 发送播放器事件
     *
     * @param eventType 事件类型
     * @param object    事件参数
     */
    void sendEvent(int eventType, Object object);

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 销毁播放的资源
     */
    void destroy();

    /**
     * 获取播放器的组件
     *
     * @param clz 组件对应对class
     * @return 返回组件
     */
    <T extends PlayerComponent> T getComponent(Class<T> clz);

    /**
     * 获取扩展信息
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 扩展信息
     */
    Object getExtra(String key, Object defaultValue);

    /**
     * 跳转播放
     *
     * @param position 跳转的位置
     * @param fromUser 是否用户手动设置
     */
    void seekTo(long position, boolean fromUser);

    /**
     * 更新holder的状态信息
     *
     * @param key      记录的key
     * @param playbackState 对应的值
     */
    void putExtra(String key, Object playbackState);

    /**
     * 播放器播放各种状态和数据信息
     *
     * @return 播放器播放的报告
     */
    PlaybackReport report();

    /**
     * 释放资源
     */
    void release();

    /**
     * 播放的渲染
     */
    void surface(Surface surface);

    /**
     * 准备播放
     */
    void prepare();
}
