/*
 * Value object for one crop: scale, rotation angle, crop rectangle and whether the bounds were
 * adjusted are set once in the constructor. Output data (bitmap, path, uri) is attached later
 * through setters.
 */
package com.netease.sdk.editor.img.crop;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

public class CropResult {
    /**
     * Starts as an empty string, not null, so getPath never returns null unless setPath(null) is
     * called.
     */
    private String path = "";  // 裁剪结果的 文件路径
    private Uri uri;           // 裁剪结果的 文件uri
    private Bitmap bitmap;     // 裁剪结果的 图片结果
    private float scale;       // 裁剪的 缩放比例
    private float angle;       // 裁剪的 旋转角度
    private RectF cropRect;    // 裁剪的 区域
    private boolean boundsAdjusted; // 裁剪的 区域 是否进行了调整

    /**
     * The RectF is stored by reference, so later edits to the caller's rectangle show through
     * getCropRect.
     */
    public CropResult(float scale, float angle, RectF cropRect, boolean boundsAdjusted) {
        this.scale = scale;
        this.angle = angle;
        this.cropRect = cropRect;
        this.boundsAdjusted = boundsAdjusted;
    }

    public float getScale() {
        return scale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getAngle() {
        return angle;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public String getPath() {
        return path;
    }

    public boolean isBoundsAdjusted() {
        return boundsAdjusted;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
