/*
 * Contract for the video rendering surface: scale, size, rotation and corner settings, frame
 * capture, reset and release, with a listener for render results, resolved sizes and surface
 * changes.
 */
package player.components;

import android.graphics.Bitmap;
import android.view.Surface;

import player.core.PlayerComponent;

/**
 * 视频实现层
 */
public interface VideoSurface extends PlayerComponent {
    void setCornerCoverColor(int color);
    void refreshSurface();
    /**
     * 设置视频缩放方式
     */
    void setScaleType(int scaleType);

    /**
     * 设置视频尺寸
     */
    void setVideoSize(int vw, int vh);

    void setCornerRadius(int radius);

    void setRotation(int rotate);

    Bitmap getCaptureFrame();

    void reset();

    void releaseSurface();

    interface SurfaceListener {
        void onRenderResult(boolean success, int currentPos, int[] size);

        void onSizesResolved(int[] size);

        void onSurfaceChanged(Surface surface, boolean reset);
    }
}
