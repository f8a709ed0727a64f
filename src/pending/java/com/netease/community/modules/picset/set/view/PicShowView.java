/*
 * PhotoView that shows a picture and darkens it in night mode after normal drawing. It routes
 * image setting and window detaching through RecyclingImageView helpers, passing itself as the
 * RecyclingTarget whose super-prefixed methods reach PhotoView's own implementations. Very large
 * drawables switch the view to a software layer first.
 */
package com.netease.community.modules.picset.set.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import com.netease.newsreader.common.image.old.RecyclingImageView;

import recycling.RecyclingTarget;

import theme.ThemeManager;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片页面展示图片
 * 自定义 {@link PhotoView} 拦截 setImageDrawable 方法，
 * 交由 {@link RecyclingImageView} 处理，从而使得 View 在 {@link #onDetachedFromWindow} 中回收
 */

public class PicShowView extends PhotoView implements RecyclingTarget {

    public PicShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @return 当前是否为夜间模式
     */
    private boolean isNightMode(){
       return ThemeManager.getInstance().isDarkMode();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        //夜间模式需要添加黑色蒙层
        if (isNightMode()) {
            // Alpha 125 of 255 lays a roughly half-opaque black over what was drawn.
            canvas.drawARGB(125, 0, 0, 0);
        }
    }

    @Override
    public void superSetImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void superOnDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // super is not called here directly; the base detach is reached only through
        // superOnDetachedFromWindow.
        RecyclingImageView.handleDetachedFromWindow(this,this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 11) {
            //图片过大时关闭硬件加速
            if (drawable != null && (drawable.getIntrinsicWidth() > 4096 || drawable.getIntrinsicHeight() > 4096)) {
                // Either dimension above 4096 px selects a software layer: 5000 x 3000 does, while
                // 4096 x 4096 keeps hardware rendering.
                setLayerType(LAYER_TYPE_SOFTWARE, null); //关闭硬件加速
            } else {
                setLayerType(LAYER_TYPE_NONE, null); //开启硬件加速
            }
        }
        RecyclingImageView.applyImageDrawable(this,drawable, this);
    }
}
