/*
 * A PhotoView that changes its layer type to suit the size of each drawable it is given. It also
 * adapts PhotoView's photo-tap callback to a listener interface of its own.
 */
package com.netease.newsreader.common.album.widget.galleryview.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;

import com.github.chrisbanes.photoview.PhotoView;

public class GalleryPhotoView extends PhotoView {

    public GalleryPhotoView(Context context) {
        super(context);
    }

    public GalleryPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public GalleryPhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The layer type is set before the drawable reaches the parent. For example, a 5000x1000
        // drawable exceeds 4096 in width and switches to a software layer, while a 2000x3000 one
        // resets to no layer. A null drawable also resets to no layer.
        if (drawable != null && (drawable.getIntrinsicWidth() > 4096 || drawable.getIntrinsicHeight() > 4096)) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
        super.setImageDrawable(drawable);
    }


    public void setOnViewTapListener(OnViewTapListener listener) {
        // A null listener is ignored rather than cleared, so a tap listener that was set earlier
        // stays active.
        if (listener == null) {
            return;
        }
        setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (listener != null) {
                    // The tap coordinates from PhotoView are passed on unchanged.
                    listener.onViewTap(view, x, y);
                }
            }
        });
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
