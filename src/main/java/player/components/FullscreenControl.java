/*
 * Contract for a fullscreen controller that also takes setFullscreen through PlayerViewListener.
 * It reads fullscreen state and mode from a ControlState provider, reports changes, auto-hide and
 * positions to FullscreenListeners, and takes touch events plus an alignment offset for vertical
 * placement.
 */
package player.components;

import android.view.MotionEvent;

import com.netease.newsreader.support.utils.sys.ScreenUtils;

public interface FullscreenControl extends PlayerViewListener {

    /**
     * Fixed once, when the interface is initialized, as 34 dp converted to pixels.
     */
    float DEFAULT_ALIGN_OFFSET = ScreenUtils.dp2px(34.0F);

    void setStateProvider(ControlState provider);

    void setFullscreenListener(FullscreenListener listener);

    void removeFullscreenListener(FullscreenListener listener);

    void setAllowFullscreen(boolean allow);

    void setTouchEnabled(boolean enabled);

    int getCenterYForAlign();

    boolean dispatchTouch(MotionEvent ev);

    void setAlignOffset(int offset);

    boolean isActive();

    void setAutoUnActive(boolean autoUnActive);

    void setShowPreViewProgress(boolean show);

    boolean isLocked();

    interface FullscreenMarker {

    }

    /**
     * 全屏状态提供接口
     */
    interface ControlState {
        boolean isFullscreen();
        int getMode();
    }

    /**
     * 全屏状态监听接口
     */
    interface FullscreenListener {

        // 全屏状态变化时的回调
        void onFullscreenChanged(long duration, boolean isFullscreen);
        void onAutoHide(boolean visible);
        void onPositionChanged(long currentPosition, long duration);
    }
}
