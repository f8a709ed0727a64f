/*
 * Image view that carries a width-to-height ratio, read from the whRatio XML attribute or set in
 * code and exposed through getWHRatio. setImagePath decodes a local file within size limits, sets
 * the ratio from the decoded bitmap, requests layout and shows the bitmap.
 */
package com.netease.newsreader.common.base.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.image.BitmapUtils;

import java.io.File;

import app.res.StyleableIds;

import app.sysinfo.SystemUtils2;

/**
 * 需要宽高比参数的ImageView
 */

public class RatioImageView extends NTESImageView2 {

    /**
     * Width divided by height; stays 0 when no attributes are given or the attribute is absent.
     */
    protected float mWHRatio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs == null) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.RatioImageView);
        mWHRatio = ta.getFloat(StyleableIds.RatioImageView_whRatio, 0);

        ta.recycle();
    }

    public float getWHRatio() {
        return mWHRatio;
    }

    public RatioImageView setWHRatio(float whRatio) {
        this.mWHRatio = whRatio;
        return this;
    }

    public void setImagePath(String imagePath) {
        // An empty path, a missing file or a failed decode returns without changing the image or
        // the ratio.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        if (!new File(imagePath).exists()) {
            return;
        }

        // The decode limits are half the screen width and four times the screen height.
        int maxWidth = SystemUtils2.getScreenWidth() / 2;
        int maxHeight = SystemUtils2.getScreenHeight() * 4;
        Bitmap bitmap = BitmapUtils.loadFileBitmap(imagePath, maxWidth, maxHeight, 0);
        if (bitmap != null) {
            float height = bitmap.getHeight();
            float width = bitmap.getWidth();
            // A 300x600 bitmap gives ratio 0.5; the ratio is set and layout requested before the
            // bitmap is shown.
            setWHRatio(width / height).requestLayout();
            setImageBitmap(bitmap);
        }
    }
}
