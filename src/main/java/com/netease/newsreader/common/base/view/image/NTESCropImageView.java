/*
 * Scales its drawable to cover the padded content area and picks which part is cropped away, using
 * a CropType read from the crop_type XML attribute. recomputeMatrix works out the scale and offset
 * and installs them as the image matrix. It runs from setFrame and onLayout, so the crop follows
 * size changes; code elsewhere that changes the matrix must call it again.
 */
package com.netease.newsreader.common.base.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.res.StyleableIds;

/**
 * 基于NTESImageview2实现的crop图片功能
 */
public class NTESCropImageView extends NTESImageView2 {

    private enum CropType {
        /**
         * xPercent and yPercent are the share of the overflow skipped on each axis: 0.5 keeps the
         * middle, 0 keeps the start and 1 keeps the end.
         */
        AROUND(0.5f, 0.5f), TOP(0f, 0f), BOTTOM(0f, 1f), LEFT(0f, 1f), RIGHT(1f, 0f);
        final float xPercent;
        final float yPercent;

        CropType(float xPercent, float yPercent) {
            this.xPercent = xPercent;
            this.yPercent = yPercent;
        }
    }

    private CropType mCropType = CropType.AROUND;

    public NTESCropImageView(Context context) {
        this(context, null);
    }

    public NTESCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NTESCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.MATRIX);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.NTESCropImageView);
            // The default index 0 gives AROUND; an index outside the enum throws inside the try
            // and also falls back to AROUND.
            int typeIndex = ta.getInt(StyleableIds.NTESCropImageView_crop_type, 0);
            try {
                CropType[] enumValues = CropType.class.getEnumConstants();
                mCropType = enumValues[typeIndex];
            } catch (Exception e) {
                mCropType = CropType.AROUND;
            }
            ta.recycle();
        }
    }

    // <<<<<<<<<在其他地方如果对本ImageView调用，操作了Matrix，我们需要同步执行一次这个方法
    private void recomputeMatrix() {
        // Without a drawable the matrix is left as it was.
        if (getDrawable() == null) {
            return;
        }
        Matrix matrix = getImageMatrix();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int dWidth = getDrawable().getIntrinsicWidth();
        int dHeight = getDrawable().getIntrinsicHeight();
        float scale;
        // Compares aspect ratios by cross-multiplying, which fills the axis where the drawable is
        // relatively shorter. Example: a 200x100 drawable in a 100x100 area gives 200*100 >
        // 100*100, scale 1, a visible 100x100 region, and with AROUND hOffset (200-100)*0.5 = 50,
        // so the source rect is (50,0)-(150,100).
        if (dWidth * viewHeight > dHeight * viewWidth) {
            //使用仅会用有效显示区域的高作为图片全高
            scale = 1.0f * viewHeight / dHeight;
        } else {
            //使用仅会用有效显示区域的宽作为图片全宽
            scale = 1.0f * viewWidth / dWidth;
        }
        float oWidth = viewWidth / scale;
        float oHeight = viewHeight / scale;
        float hOffset = (dWidth - oWidth) * mCropType.xPercent;
        float vOffset = (dHeight - oHeight) * mCropType.yPercent;
        RectF src = new RectF(hOffset, vOffset, hOffset + oWidth, vOffset + oHeight);
        RectF dest = new RectF(0f, 0f, viewWidth, viewHeight);
        // FILL maps the chosen source region onto the whole padded area; it matches in aspect, so
        // nothing is distorted.
        matrix.setRectToRect(src, dest, Matrix.ScaleToFit.FILL);
        setImageMatrix(matrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        recomputeMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // This runs before super.setFrame, so the sizes read here are still the old ones; the
        // onLayout pass after it recomputes with the new frame.
        recomputeMatrix();
        return super.setFrame(l, t, r, b);
    }
    // <<<<<<< 在其他方地方如果对本ImageView调用，操作了Matrix，我们需要需要同步执行一次这个方法
}
