/*
 * Fluent options holder for one crop session. Each with* setter stores a value and returns this,
 * so calls can be chained, and start hands the finished object to ClipRegistry. The fields are
 * package-private so code in this package can read them directly. The same object later carries
 * the callbacks that ClipRegistry calls on finish or cancel.
 */
package com.netease.sdk.editor.img.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 文件裁剪 配置 类
 *
 */
public class CropOptionsBuilder {
    String sourceName;
    Bitmap bitmap;
    Uri sourceUri;
    String fileName;            // 结果 名称
    float[] aspectRatios;       // 裁剪比例
    /**
     * Stays -1 until withAspectRatio is called.
     */
    float  aspectRatio = -1;    // 裁剪比例 单一值
    boolean freeStyle;          // 自由裁剪样式  默认 比例裁剪

    String outputName;          // 裁剪结果 文件路径
    int outWidth, outHeight;    // 裁剪结果 图片尺寸
    boolean fullScreen;         // 是否全屏 裁剪
    /**
     * Rotation is on unless withRotation(false) is called.
     */
    boolean rotationEnabled = true;    // 是否 可以 旋转

    CropCallback cropCallback;
    CancelCallback cancelCallback;
    /**
     * Stored as a color string, not a parsed int.
     */
    String toolbarColor = "#FFEE1A1A";    // 功能栏 颜色
    int maxHeight, maxWidth;
    CropResult cropResult;
    Uri outputUri;

    public CropOptionsBuilder() {

    }

    public CropOptionsBuilder withAspectRatio(float outX) {
        this.aspectRatio = outX;
        return this;
    }

    public CropOptionsBuilder withAspectRatios(float[] aspectRatios) {
        this.aspectRatios = aspectRatios;
        return this;
    }

    public CropOptionsBuilder withFreeStyle(boolean freeStyle) {
        this.freeStyle = freeStyle;
        return this;
    }

    public CropOptionsBuilder withOutputName(String name) {
        this.outputName = name;
        return this;
    }

    /**
     * The two values go into outWidth and outHeight; maxWidth and maxHeight are not touched here.
     */
    public CropOptionsBuilder withMaxSize(int outWidth, int outHeight) {
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        return this;
    }

    public CropOptionsBuilder withRotation(boolean enable) {
        this.rotationEnabled = enable;
        return this;
    }

    /**
     * There is no setter that turns fullScreen back off.
     */
    public CropOptionsBuilder fullScreen() {
        this.fullScreen = true;
        return this;
    }

    public CropOptionsBuilder withCropCallback(CropCallback callback) {
        this.cropCallback = callback;
        return this;
    }

    public CropOptionsBuilder withCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
        return this;
    }

    public CropOptionsBuilder withToolbarColor(String color) {
        this.toolbarColor = color;
        return this;
    }

    public CropOptionsBuilder withBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    // 原图 的 uri 地址
    public CropOptionsBuilder withSourceUri(Uri uri) {
        this.sourceUri = uri;
        return this;
    }

    public CropOptionsBuilder withCropResult(CropResult result) {
        this.cropResult = result;
        return this;
    }

    /**
     * Registers this builder under its hash key and opens the crop screen; the callbacks fire
     * later, from ClipRegistry.
     */
    public void start(Context context) {
        ClipRegistry.startClip(context, this);
    }

}
