/*
 * A sticker that paints a Drawable at its intrinsic size under the sticker's transform matrix. It
 * exposes the underlying bitmap only when the drawable is bitmap-backed.
 */
package com.netease.sdk.editor.img.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class DrawableSticker extends Sticker {

    private Drawable drawable;
    private Rect bounds;

    public DrawableSticker(int id, Drawable drawable) {
        super(id);
        this.drawable = drawable;
        // Bounds are fixed at construction from the intrinsic size, which is -1 for a drawable
        // that has no intrinsic size.
        bounds = new Rect(0, 0, getWidth(), getHeight());
        setSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // save and restore keep the concatenated matrix from affecting later drawing on the same
        // canvas.
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Bitmap getBitmap() {
        // Any other drawable type yields null.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }
}
