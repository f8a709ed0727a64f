/*
 * Stand-in for a class of the ZXing Barcode Scanner app (its android module is served by no
 * registry). Written from the calls of com.netease.community.biz.qrcode.QRCodeFragment; the camera
 * and decoding run on zxing-android-embedded and ZXing core.
 */
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraSettings;
import com.journeyapps.barcodescanner.camera.DisplayConfiguration;
import com.journeyapps.barcodescanner.camera.PreviewCallback;

import java.io.IOException;

/**
 * Opens the camera on a preview surface and hands out preview frames, through
 * zxing-android-embedded's camera manager. The framing rect is the square scan area in the middle
 * of the view, or the manual size when one is set.
 */
public final class CameraManager {

    private final Context context;
    private final CameraSettings settings = new CameraSettings();
    private com.journeyapps.barcodescanner.camera.CameraManager driver;
    private boolean previewing;
    private int manualFramingWidth;
    private int manualFramingHeight;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera and binds it to the surface. Calling it while open does nothing.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (isOpen()) {
            return;
        }
        com.journeyapps.barcodescanner.camera.CameraManager manager =
                new com.journeyapps.barcodescanner.camera.CameraManager(context);
        manager.setCameraSettings(settings);
        try {
            manager.open();
            manager.setDisplayConfiguration(new DisplayConfiguration(displayRotation(), surfaceSize(holder)));
            manager.configure();
            manager.setPreviewDisplay(holder);
        } catch (RuntimeException e) {
            manager.close();
            throw new IOException(e);
        }
        driver = manager;
    }

    public synchronized boolean isOpen() {
        return driver != null && driver.isOpen();
    }

    public synchronized void closeDriver() {
        if (driver != null) {
            driver.close();
            driver = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (driver != null && !previewing) {
            driver.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (driver != null && previewing) {
            driver.stopPreview();
            previewing = false;
        }
    }

    /**
     * Asks for one preview frame; the callback comes on the camera thread.
     */
    public synchronized void requestPreviewFrame(PreviewCallback callback) {
        if (driver != null && previewing) {
            driver.requestPreviewFrame(callback);
        }
    }

    /**
     * The camera's preview size in its natural (landscape) orientation, or null before open.
     */
    public synchronized Point getCameraResolution() {
        Size size = driver == null ? null : driver.getNaturalPreviewSize();
        return size == null ? null : new Point(size.width, size.height);
    }

    public synchronized void setManualFramingRect(int width, int height) {
        manualFramingWidth = width;
        manualFramingHeight = height;
    }

    /**
     * The scan area in view coordinates: the manual size when set, otherwise a square of five
     * eighths of the view's shorter side, centred.
     */
    public synchronized Rect getFramingRect(int viewWidth, int viewHeight) {
        if (viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        int width = manualFramingWidth > 0 ? Math.min(manualFramingWidth, viewWidth) : Math.min(viewWidth, viewHeight) * 5 / 8;
        int height = manualFramingHeight > 0 ? Math.min(manualFramingHeight, viewHeight) : width;
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * The underlying camera manager, for the ambient light manager; null while closed.
     */
    public synchronized com.journeyapps.barcodescanner.camera.CameraManager getDriver() {
        return driver;
    }

    public CameraSettings getSettings() {
        return settings;
    }

    private int displayRotation() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
    }

    private static Size surfaceSize(SurfaceHolder holder) {
        Rect frame = holder == null ? null : holder.getSurfaceFrame();
        if (frame == null || frame.width() <= 0 || frame.height() <= 0) {
            return new Size(1080, 1920);
        }
        return new Size(frame.width(), frame.height());
    }
}
