/*
 * Runs as a queued task after an image has loaded. It pulls a bitmap from the drawable, using the
 * first frame for a GIF, and passes it to palette extraction together with a PaletteColorCallback
 * bound to this task.
 */
package com.netease.community.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.netease.cm.core.log.NTLog;

class PaletteDrawableTask implements Runnable {
    final PaletteLoadListener loadListener;
    final Drawable drawable;

    PaletteDrawableTask(PaletteLoadListener loadListener, Drawable drawable) {
        this.loadListener = loadListener;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        Drawable resource = drawable;

        if (resource instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) resource).getBitmap();
        } else if (resource instanceof GifDrawable) {
            bitmap = ((GifDrawable) resource).getFirstFrame();
        }
        // Any other drawable type, or one whose bitmap is null, ends here with null colors so the
        // listener is still answered.
        if (bitmap == null) {
            NTLog.i("PaletteUtils", "onColorsReady null because bitmap = null");
            loadListener.listener.onColorsReady(null, resource);
            return;
        }
        loadListener.utils.extractPalette(new PaletteColorCallback(this), bitmap);

    }
}
