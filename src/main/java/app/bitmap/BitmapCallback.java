/*
 * Callback interface that receives a ready drawable or a clear signal.
 */
package app.bitmap;

import android.graphics.drawable.Drawable;

/**
 * 回调封装
 */
public interface BitmapCallback {

    void onDrawableReady(Drawable drawable);

    void onCleared();
}
