package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable that recycles its bitmap once it is no longer in use.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {
    /**
     * Calls to setInUse(true) minus calls to setInUse(false).
     */
    private int refCount;
    private int targetCount;
    /**
     * Set on the first setInUse(true), so a drawable that was never marked in use is never
     * recycled.
     */
    private boolean hasRef;

    /**
     * Each true call must be matched by one false call. The bitmap is recycled once the count
     * falls back to zero.
     */
    public void setInUse(boolean value) {
        synchronized (this) {
            if (value) {
                refCount++;
                hasRef = true;
            } else {
                refCount--;
            }
        }
        // Check to see if recycle() can be called
        recycleIfUnused();
    }

    private synchronized void recycleIfUnused() {
        // Recycles only after at least one use, and only if the bitmap is still present and not
        // already recycled.
        if (targetCount <= 0 && refCount <= 0 && hasRef && hasValidBitmap()) {
            getBitmap().recycle();
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
