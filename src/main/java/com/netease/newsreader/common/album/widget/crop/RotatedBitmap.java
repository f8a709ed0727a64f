/*
 * Holds a bitmap together with a rotation and derives the size and transform needed to draw it
 * upright. The display width and height swap the bitmap's sides when the rotation is an odd
 * multiple of 90, and the rotation matrix uses those swapped sizes to re-centre the turned image.
 */
package com.netease.newsreader.common.album.widget.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {

    private Bitmap bitmap;
    private int rotation;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Only the constructor reduces the rotation modulo 360, so 450 becomes 90; setRotation
        // stores its value unchanged.
        this.rotation = (rotation % 360);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getDisplayHeight() {
        if (bitmap == null) {
            return 0;
        }
        return isQuarterTurn() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getRotation() {
        return rotation;
    }

    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap != null && rotation != 0) {
            // For a 100x200 bitmap at 90 degrees, the bitmap centre (50,100) moves to the origin,
            // is rotated, and is then moved to (100,50), the centre of the 200x100 display box.
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return matrix;
    }

    public int getDisplayWidth() {
        if (bitmap == null) {
            return 0;
        }
        return isQuarterTurn() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public boolean isQuarterTurn() {
        // 90 and 270 give quotients 1 and 3 and count as quarter turns; 0 and 180 give 0 and 2 and
        // do not.
        return (rotation / 90) % 2 != 0;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            // After this, both display sizes report 0 and getRotationMatrix returns an identity
            // matrix.
            bitmap = null;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
