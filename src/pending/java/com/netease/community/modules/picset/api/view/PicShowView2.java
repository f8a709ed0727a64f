/*
 * A PhotoView that draws a translucent black layer over itself in dark mode. It routes drawable
 * setting and detaching through RecyclingImageView, passing itself as the MediaPublishAdapter. The
 * superSetImageDrawable and superOnDetachedFromWindow hooks reach PhotoView's own implementations,
 * so the helper can finish the work without recursing into the overrides below.
 * DropDownCloseLayout reads this view's scale and image matrix to decide whether a drag may begin.
 */
package com.netease.community.modules.picset.api.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.image.old.RecyclingImageView;

import image.MediaPublishAdapter;

import theme.ThemeManager;

public class PicShowView2 extends PhotoView implements MediaPublishAdapter {
    public PicShowView2(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PicShowView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Calls the PhotoView implementation directly. Calling setImageDrawable here would go back
     * into RecyclingImageView and loop.
     */
    @Override
    public void superSetImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void superOnDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private boolean isMaskEnabled() {
        return ThemeManager.getInstance().isDarkMode();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (isMaskEnabled()) {
            // Alpha 125 of 255 dims the finished image to roughly half brightness, and it is
            // redrawn on every draw while dark mode is on.
            canvas.drawARGB(125, 0, 0, 0);
        }
    }

    /**
     * With isTouch true, every touch event is consumed once the listener passes DataUtils.valid,
     * and the click fires on each ACTION_UP, even after a move. When the listener fails that
     * check, events are left unconsumed.
     */
    public void setClickListener(final View.OnClickListener listener, boolean isTouch) {
        if (!isTouch) {
            super.setOnClickListener(listener);
        } else {
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!DataUtils.valid(listener)) {
                        return false;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        listener.onClick(PicShowView2.this);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RecyclingImageView.onViewDetached(this, this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The layer type is reset to none before each new drawable is handed to
        // RecyclingImageView.
        setLayerType(LAYER_TYPE_NONE, null);
        RecyclingImageView.setRecyclingDrawable(this, drawable, this);
    }
}
