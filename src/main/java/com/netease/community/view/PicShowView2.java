/*
 * A PhotoView that also acts as a BitmapCallback for image loading, so drawables from the loader
 * and from direct setImageDrawable calls both end in PhotoView's own setImageDrawable. Its
 * onCleared hook runs the superclass detach step.
 */
package com.netease.community.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;

import app.bitmap.BitmapCallback;

public class PicShowView2 extends PhotoView implements BitmapCallback {
    public PicShowView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicShowView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDrawableReady(Drawable drawable) {
        // Calls the superclass directly, because going through this class's setImageDrawable would
        // loop back here.
        super.setImageDrawable(drawable);
    }

    @Override
    public void onCleared() {
        // Runs only the superclass detach work.
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Drops any hardware or software layer before each new drawable is set.
        setLayerType(View.LAYER_TYPE_NONE, null);
        // The drawable goes straight to onDrawableReady; the platform frees bitmaps itself.
        onDrawableReady(drawable);
    }
}
