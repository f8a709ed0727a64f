/*
 * Holds a decoded image as bitmap strips keyed by their rectangle, along with the decoded and
 * original sizes, rotation data, view rectangle and transform. The static helpers work in
 * sequence: calcBitmapRegionSizeAndCount picks a strip length and count, calcRegionRange maps the
 * drawn rectangle to a range of strip indices, and calcRegionsToLoad turns that range into
 * rectangles for strips not yet loaded. getBitmaps and getBitmapList hand out cloned references
 * that callers must close, while close releases the image's own references.
 */
package org.renrevo.android.novaimageloader.imagepipeline.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imageutils.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.concurrent.GuardedBy;
import javax.annotation.concurrent.ThreadSafe;

/**
 * Partial loading Image
 */
@ThreadSafe
public class CloseableRegionImage extends CloseableImage implements RotationInfo {

    /**
     * Owned references, one per loaded strip; close sets this to null, which is what isClosed
     * checks.
     */
    @GuardedBy("this")
    private HashMap<Rect, CloseableReference<Bitmap>> mBitmaps;

    private ImageRequest mImageRequest;

    private int mWidth;
    private int mHeight;

    private int mOriginWidth;
    private int mOriginHeight;

    private final int mRotationAngle;
    private final int mExifOrientation;

    /**
     * Maps each strip rectangle to its strip index; getBitmapList finds a bitmap's slot only when
     * its key in mBitmaps equals a key here.
     */
    private HashMap<Rect, Integer> mRegions;
    private RectF mViewRect;
    private Matrix mTransform;
    private int mBitmapRegionSize;
    /**
     * Sets the size of the list getBitmapList builds; indexes at or above it are dropped.
     */
    private int mRegionCount;
    private final QualityInfo mQualityInfo;

    public CloseableRegionImage(HashMap<Rect, CloseableReference<Bitmap>> bitmaps, int width, int height, int originWidth, int originHeight,
                                int rotationAngle, int exifOrientation, HashMap<Rect, Integer> regions, RectF viewRect, Matrix transform,
                                int bitmapRegionSize, int regionCount, QualityInfo qualityInfo) {
        this.mBitmaps = bitmaps;
        this.mWidth = width;
        this.mHeight = height;
        this.mOriginWidth = originWidth;
        this.mOriginHeight = originHeight;
        this.mRotationAngle = rotationAngle;
        this.mExifOrientation = exifOrientation;
        this.mRegions = regions;
        this.mViewRect = viewRect;
        this.mTransform = transform;
        this.mBitmapRegionSize = bitmapRegionSize;
        this.mRegionCount = regionCount;
        this.mQualityInfo = qualityInfo;
    }

    @Override
    public void close() {
        // The field is cleared before the references are released, so isClosed reports true from
        // that point on.
        HashMap<Rect, CloseableReference<Bitmap>> bitmaps;
        bitmaps = mBitmaps;
        mBitmaps = null;
        if (bitmaps != null) {
            for (Map.Entry<Rect, CloseableReference<Bitmap>> entry : bitmaps.entrySet()) {
                CloseableReference.closeSafely(entry.getValue());
            }
            bitmaps.clear();
        }
    }

    /**
     * Maps a slice of the view back into image coordinates through the inverse transform; for
     * portrait images the slice's height is the view height divided by zoomInThreshold, otherwise
     * its width is. The strip size is the mapped slice's height or width, and the count is the
     * ceiling of the maximum dimension divided by it. Example: mapped height 500 and maxHeight
     * 1800 give size 500 and count 3 + 1 = 4. The mapped slice must be at least one pixel long,
     * since the count divides by it.
     */
    public static Pair<Integer, Integer> calcBitmapRegionSizeAndCount(Matrix transform, Matrix invertTransform,
                                                                      RectF tempRect, int maxWidth, int maxHeight,
                                                                      int rawWidth, int rawHeight, RectF viewRect, int zoomInThreshold, boolean isVertical) {
        transform.invert(invertTransform);

        if (rawWidth < rawHeight) {
            tempRect.set(0, 0, viewRect.width(), viewRect.height() / zoomInThreshold);
        } else {
            tempRect.set(0, 0, viewRect.width() / zoomInThreshold, viewRect.height());
        }
        invertTransform.mapRect(tempRect);

        int regionSize = (int) (isVertical ? tempRect.height() : tempRect.width());
        int length = isVertical ? maxHeight : maxWidth;
        return new Pair<>(regionSize, length / regionSize + (length % regionSize > 0 ? 1 : 0));
    }

    /**
     * Maps drawRectF into image coordinates and divides its leading and trailing edges by
     * regionSize to get the first and last visible strip, written to result[0] and result[1].
     * Example: vertical, size 500, mapped top 700 and bottom 1500 give 1 and 3; with needAddPixel
     * the end drops to 2, and preloadCount 1 widens the range to 0..3.
     */
    public static void calcRegionRange(int[] result, Matrix transform,
                                       Matrix invertTransform, RectF tempRect,
                                       RectF drawRectF, int regionSize, boolean isVertical,
                                       boolean needAddPixel, int preloadCount, int regionCount) {
        transform.invert(invertTransform);
        invertTransform.mapRect(tempRect, drawRectF);
        int start;
        int end;
        boolean isEndRemainder;
        if (isVertical) {
            start = (int) (tempRect.top / regionSize);
            end = (int) (tempRect.bottom / regionSize);
            isEndRemainder = tempRect.bottom % regionSize == 0;
        } else {
            start = (int) (tempRect.left / regionSize);
            end = (int) (tempRect.right / regionSize);
            isEndRemainder = tempRect.right % regionSize == 0;
        }
        // An edge that lands exactly on a strip boundary only touches the next strip, so that
        // strip is left out.
        if (needAddPixel && isEndRemainder) {
            end -= 1;
        }
        // pre load
        if (needAddPixel) {
            start -= preloadCount;
            end += preloadCount;
        }
        // Clamping comes after preloading, so the widened range stays within 0..regionCount-1; if
        // start ends above end, calcRegionsToLoad's loop does nothing.
        if (end >= regionCount) {
            end = regionCount - 1;
        }
        if (start < 0) {
            start = 0;
        }
        result[0] = start;
        result[1] = end;
    }

    /**
     * For each index in regionRange whose slot in bitmaps is null, or for every index when bitmaps
     * is null, puts a full-width or full-height strip rectangle into map with its index. Each
     * strip is regionSize * length long, and the last one is cut at the image edge. Example: size
     * 500, length 2, outHeight 1800, index 1 gives Rect(0, 1000, outWidth, 1800). A non-null
     * bitmaps list must have a slot for every index up to regionRange[1].
     */
    public static void calcRegionsToLoad(HashMap<Rect, Integer> map, int regionSize,
                                         int length, int[] regionRange,
                                         ArrayList<CloseableReference<Bitmap>> bitmaps,
                                         int outWidth, int outHeight,
                                         boolean isVertical) {
        int regionLength = regionSize * length;
        int rectStart = 0;
        int rectEnd = 0;
        for (int i = regionRange[0]; i <= regionRange[1]; i++) {
            if (bitmaps != null) {
                if (bitmaps.get(i) != null) {
                    continue;
                }
            }
            rectStart = i * regionLength;
            rectEnd = rectStart + regionLength;
            if (isVertical) {
                if (rectEnd > outHeight) {
                    rectEnd = outHeight;
                }
                map.put(new Rect(0, rectStart, outWidth, rectEnd), i);
            } else {
                if (rectEnd > outWidth) {
                    rectEnd = outWidth;
                }
                map.put(new Rect(rectStart, 0, rectEnd, outHeight), i);
            }
        }
    }

    /**
     * Each clone belongs to the caller and must be closed; this image keeps its own references
     * until close.
     */
    public HashMap<Rect, CloseableReference<Bitmap>> getBitmaps() {
        HashMap<Rect, CloseableReference<Bitmap>> bitmaps = new HashMap<>();
        Iterator<Map.Entry<Rect, CloseableReference<Bitmap>>> iter = mBitmaps.entrySet().iterator();
        Map.Entry<Rect, CloseableReference<Bitmap>> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            bitmaps.put(entry.getKey(), entry.getValue().clone());
        }
        return bitmaps;
    }

    /**
     * Places each loaded strip at the index mRegions gives its rectangle and leaves null where
     * nothing is loaded; returns null when no region map was supplied.
     */
    public ArrayList<CloseableReference<Bitmap>> getBitmapList() {
        if (mRegions != null) {
            ArrayList<CloseableReference<Bitmap>> bitmapList = new ArrayList<>(mRegionCount);
            for (int i = 0; i < mRegionCount; i++) {
                // Capacity alone creates no slots; the nulls make set(index, …) valid and mark
                // strips that are not loaded.
                bitmapList.add(null);
            }
            Iterator<Map.Entry<Rect, CloseableReference<Bitmap>>> iter = mBitmaps.entrySet().iterator();
            Map.Entry<Rect, CloseableReference<Bitmap>> item;
            Integer index;
            while (iter.hasNext()) {
                item = iter.next();
                index = mRegions.get(item.getKey());
                if (index != null && index < mRegionCount) {
                    bitmapList.set(index, item.getValue().clone());
                }
            }
            return bitmapList;
        }
        return null;
    }

    @Override
    public boolean isClosed() {
        return mBitmaps == null;
    }

    @Override
    public int getSizeInBytes() {
        // Sums the byte sizes of all loaded strips; 0 when closed or empty.
        int size = 0;
        if (mBitmaps != null && mBitmaps.size() > 0) {
            for (Map.Entry<Rect, CloseableReference<Bitmap>> entry : mBitmaps.entrySet()) {
                size += BitmapUtil.getSizeInBytes(entry.getValue().get());
            }
        }
        return size;
    }

    /**
     * A rotation of 90 or 270 degrees also swaps the reported width and height.
     */
    @Override
    public int getWidth() {
        // exif orientations 5 (transpose) and 7 (transverse) swap width and height
        if (mRotationAngle % 180 == 0 && mExifOrientation != 5 && mExifOrientation != 7) {
            return mWidth;
        }
        return mHeight;
    }

    @Override
    public int getHeight() {
        // exif orientations 5 (transpose) and 7 (transverse) swap width and height
        if (mRotationAngle % 180 == 0 && mExifOrientation != 5 && mExifOrientation != 7) {
            return mHeight;
        }
        return mWidth;
    }

    public int getOriginWidth() {
        return mOriginWidth;
    }

    public int getOriginHeight() {
        return mOriginHeight;
    }

    @Override
    public int getRotationAngle() {
        return mRotationAngle;
    }

    @Override
    public int getExifOrientation() {
        return mExifOrientation;
    }

    public ImageRequest getImageRequest() {
        return mImageRequest;
    }

    public Matrix getTransform() {
        return mTransform;
    }

    /**
     * Unlike getWidth and getHeight, these return the stored sizes without any rotation or EXIF
     * swap.
     */
    public int getRawWidth() {
        return mWidth;
    }

    public int getRawHeight() {
        return mHeight;
    }

    public int getBitmapRegionSize() {
        return mBitmapRegionSize;
    }

    /**
     * The constructor does not set the request, so getImageRequest returns null until this is
     * called.
     */
    public void setImageRequest(ImageRequest imageRequest) {
        mImageRequest = imageRequest;
    }

    public RectF getViewRect() {
        return mViewRect;
    }

    @Override
    public QualityInfo getQualityInfo() {
        return mQualityInfo;
    }
}
