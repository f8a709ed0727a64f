/*
 * Shows a long image as a row or column of strips along its longer side, each strip a Bitmap
 * decoded separately through Fresco region decoding. setViewRect sizes the strips and creates an
 * empty slot per strip, and updateViewTransform follows panning and zooming; both ask
 * CloseableRegionImage which strips are in range and queue the missing ones. Loading is serial:
 * one request for a batch of region Rects runs at a time, only the newest waiting batch is kept,
 * and each result is stored by strip index before the next batch starts. draw paints loaded
 * strips, queues missing ones and closes strips far from view.
 */
package org.renrevo.android.novaimageloader.drawee.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawable.base.DrawableWithCaches;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.TransformAwareDrawable;
import com.facebook.drawee.drawable.TransformCallback;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.renrevo.android.novaimageloader.imagepipeline.image.CloseableRegionImage;

public class LongImageDrawable extends Drawable implements TransformAwareDrawable, DrawableWithCaches {

    /**
     * Passed to calcBitmapRegionSizeAndCount when strips are resized; PRELOAD_REGION_COUNT goes to
     * calcRegionRange.
     */
    public static final int VIEW_REGION_COUNT = 2;
    private static final int VERTICAL = 1;
    private static final int HORIZONTAL = 2;
    private static final int PRELOAD_REGION_COUNT = 1;

    private ImageRequest mImageRequest;
    /**
     * Ratio of image pixels to drawable pixels along the width, used to turn strip positions in
     * drawable space into image space.
     */
    private int mSampleSize;
    private int mWidth;
    private int mHeight;
    private int mRotatedWidth;
    private int mRotatedHeight;
    private int mImageWidth;
    private int mImageHeight;
    private int mImageOrientation;
    /**
     * One slot per strip, in order along the long axis; a null slot has no decoded bitmap yet. The
     * list itself is null until set up and again after dropCaches, which makes draw and
     * updateViewTransform return at once.
     */
    private ArrayList<CloseableReference<Bitmap>> mBitmaps;

    // The view bounds
    private RectF mViewRect = new RectF();
    /**
     * mTempRect and mInverseTransform are scratch objects handed to the CloseableRegionImage
     * helpers, so those calls allocate nothing here.
     */
    private RectF mTempRect = new RectF();
    private Matrix mTransform = new Matrix();
    private Matrix mParentTransform = new Matrix();
    private Matrix mInverseTransform = new Matrix();

    /**
     * Transform from the previous updateViewTransform call, compared to tell whether the view
     * really moved.
     */
    private Matrix mPrevTransform = new Matrix();

    /**
     * First and last strip index in range, both inclusive, refilled by every getRegionRange call.
     */
    private int[] mRegionRange = new int[2];

    /**
     * Scratch map from image-space Rect to strip index, cleared and refilled by draw and
     * loadRegions(boolean); pendingLoadRegions copies it before queuing because the next call
     * overwrites it.
     */
    private HashMap<Rect, Integer> mPendingLoadRegions = new HashMap<>();

    private DataSource<CloseableReference<CloseableImage>> mDataSource;
    private BaseDataSubscriber<CloseableReference<CloseableImage>> mDataSubscriber;
    /**
     * Spare maps for reuse; mLoadQueue holds at most one waiting batch because pendingLoadRegions
     * clears it before each offer.
     */
    private LinkedList<HashMap<Rect, Integer>> mRegionsPool = new LinkedList<>();
    private ArrayDeque<HashMap<Rect, Integer>> mLoadQueue = new ArrayDeque<>();
    /**
     * Set by loadNext to the batch being loaded and back to null once the queue is empty, so
     * non-null means a load cycle is running.
     */
    private HashMap<Rect, Integer> mLoadingRegions;
    /**
     * Accumulates Rect to strip index for every batch requested since the last setViewRect, so
     * decoded results can be matched back to their slots; Android Rect compares by its four
     * coordinates.
     */
    private HashMap<Rect, Integer> mImageRegionIndex = new HashMap<>();

    /**
     * Strip length along the long axis in drawable pixels.
     */
    private int mBitmapRegionSize;
    private Rect mBitmapDrawRect = new Rect();
    private Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private TransformCallback mTransformCallback;

    /**
     * bitmaps, viewRect, transform and bitmapRegionSize are taken only when bitmaps is non-null;
     * otherwise the drawable stays blank until setViewRect builds the strip list.
     */
    public LongImageDrawable(ImageRequest request,
                             int drawableWidth,
                             int drawableHeight,
                             int rotatedWidth,
                             int rotatedHeight,
                             int width,
                             int height,
                             ArrayList<CloseableReference<Bitmap>> bitmaps,
                             RectF viewRect,
                             Matrix transform,
                             int bitmapRegionSize) {
        mImageRequest = request;
        mWidth = drawableWidth;
        mHeight = drawableHeight;
        mRotatedWidth = rotatedWidth;
        mRotatedHeight = rotatedHeight;
        mImageWidth = width;
        mImageHeight = height;
        // A square image counts as HORIZONTAL.
        mImageOrientation = width < height ? VERTICAL : HORIZONTAL;
        // Integer division: a 1080 wide image in a 540 wide drawable gives 2, 1000 in 600 gives 1,
        // and a drawableWidth of 0 throws ArithmeticException.
        mSampleSize = width / drawableWidth;

        if (bitmaps != null) {
            mViewRect.set(viewRect);
            mBitmaps = bitmaps;
            mTransform.set(transform);
            mBitmapRegionSize = bitmapRegionSize;
        }
    }

    private void clearBitmaps(ArrayList<CloseableReference<Bitmap>> bitmaps) {
        if (bitmaps != null) {
            int length = bitmaps.size();
            for (int i = 0; i < length; i++) {
                CloseableReference.closeSafely(bitmaps.get(i));
            }
            bitmaps.clear();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing to draw before setViewRect or after dropCaches.
        if (mBitmaps == null || mBitmaps.isEmpty()) {
            return;
        }

        // Strips in view without the preload margin; the returned array is shared, so its two
        // values are read here before anything else refills it.
        int[] regionRange = getRegionRange(false);

        mPendingLoadRegions.clear();

        // Strip length in image pixels. With mBitmapRegionSize 500 and mSampleSize 2, strip 3 is
        // drawn from 1500 in drawable space and decodes image rows 3000 to 4000.
        int realRegionSize = mBitmapRegionSize * mSampleSize;

        for (int i = regionRange[0], to = regionRange[1]; i <= to; i++) {
            int drawTop = i * mBitmapRegionSize;
            int regionTop = i * realRegionSize;
            int regionBottom = regionTop + realRegionSize;
            CloseableReference<Bitmap> bitmapRef = mBitmaps.get(i);
            if (mImageOrientation == VERTICAL) {
                // Tall image
                int top = regionTop;
                int right = mImageWidth;
                int bottom = regionBottom;

                // The last strip is cut at the image edge, so in a 3500 tall image strip 3 covers
                // rows 3000 to 3500.
                if (bottom > mImageHeight) {
                    bottom = mImageHeight;
                }
                // A missing strip has its image Rect remembered so it is requested after the loop.
                if (bitmapRef == null) {
                    mPendingLoadRegions.put(new Rect(0, top, right, bottom), i);
                } else {
                    Bitmap bitmap = bitmapRef.get();

                    // The destination takes the bitmap's own size, so the strip is drawn at one
                    // canvas unit per bitmap pixel starting at drawTop.
                    mBitmapDrawRect.set(0, drawTop, bitmap.getWidth(), drawTop + bitmap.getHeight());
                    canvas.drawBitmap(bitmap, null, mBitmapDrawRect, mBitmapPaint);
                }
            } else {
                // Wide image
                int left = regionTop;
                int bottom = mImageHeight;
                int right = regionBottom;

                // Same cut as above, at the right edge of a wide image.
                if (right > mImageWidth) {
                    right = mImageWidth;
                }
                if (bitmapRef == null) {
                    mPendingLoadRegions.put(new Rect(left, 0, right, bottom), i);
                } else {
                    Bitmap bitmap = bitmapRef.get();

                    mBitmapDrawRect.set(drawTop, 0, drawTop + bitmap.getWidth(), bitmap.getHeight());
                    canvas.drawBitmap(bitmap, null, mBitmapDrawRect, mBitmapPaint);
                }
            }
        }

        // Queues the strips found missing, replacing any batch still waiting.
        pendingLoadRegions(mPendingLoadRegions);

        // Keeps one strip on each side of the drawn range and closes the rest: for range 5 to 7 it
        // closes 0 to 3 and 9 onward, keeping 4 and 8.
        for (int i = 0, to = regionRange[0] - 1; i < to; i++) {
            CloseableReference.closeSafely(mBitmaps.set(i, null));
        }

        for (int i = regionRange[1] + 2, to = mBitmaps.size(); i < to; i++) {
            CloseableReference.closeSafely(mBitmaps.set(i, null));
        }
    }

    @Override
    public void dropCaches() {
        // The queue is cleared and the request closed first, and mBitmaps is nulled before its
        // references are closed so draw stops using them.
        mLoadQueue.clear();
        if (mDataSource != null) {
            mDataSource.close();
        }
        ArrayList<CloseableReference<Bitmap>> bitmaps = mBitmaps;
        mBitmaps = null;
        clearBitmaps(bitmaps);
    }

    /**
     * Identity when no callback has been set.
     */
    private void getParentTransform(Matrix rect) {
        if (mTransformCallback != null) {
            mTransformCallback.getTransform(rect);
        } else {
            rect.reset();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * prerenderViewRegion is false when drawing and for the first load after setViewRect, true
     * after a transform change; it is forwarded to calcRegionRange. mBitmaps must be non-null
     * here.
     */
    private int[] getRegionRange(boolean prerenderViewRegion) {
        CloseableRegionImage.calcRegionRange(mRegionRange,
            mTransform,
            mInverseTransform,
            mTempRect,
            mViewRect,
            mBitmapRegionSize,
            mImageOrientation == VERTICAL,
            prerenderViewRegion,
            PRELOAD_REGION_COUNT,
            mBitmaps.size());
        return mRegionRange;
    }

    /**
     * Copies rects into a pooled or new map, since the caller passes the shared scratch
     * mPendingLoadRegions.
     */
    private HashMap<Rect, Integer> getRegions(HashMap<Rect, Integer> rects) {
        HashMap<Rect, Integer> regions = mRegionsPool.pollFirst();
        if (regions == null) {
            regions = new HashMap<>();
        } else {
            regions.clear();
        }
        regions.putAll(rects);
        return regions;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public void setTransformCallback(TransformCallback transformCallback) {
        mTransformCallback = transformCallback;
    }

    /**
     * Starts the waiting batch if there is one; with an empty queue mLoadingRegions becomes null,
     * which lets the next pendingLoadRegions start loading at once.
     */
    private void loadNext() {
        mLoadingRegions = mLoadQueue.poll();
        if (mLoadingRegions != null) {
            loadRegions(mLoadingRegions);
        }
    }

    /**
     * Finds through calcRegionsToLoad which strips in range still lack a bitmap and queues them.
     */
    private void loadRegions(boolean preloadViewRegion) {
        int[] regionRange = getRegionRange(preloadViewRegion);

        mPendingLoadRegions.clear();

        CloseableRegionImage.calcRegionsToLoad(mPendingLoadRegions,
                mBitmapRegionSize,
                mSampleSize,
                regionRange,
                mBitmaps,
                mImageWidth,
                mImageHeight,
                mImageOrientation == VERTICAL);

        pendingLoadRegions(mPendingLoadRegions);
    }

    /**
     * An empty map changes nothing. Otherwise the waiting batch is replaced, and loading starts
     * here only when no cycle is running; a running cycle picks the batch up through its own
     * loadNext.
     */
    private void pendingLoadRegions(HashMap<Rect, Integer> rects) {
        if (rects.size() > 0) {
            HashMap<Rect, Integer> regions = getRegions(rects);
            mLoadQueue.clear();
            mLoadQueue.offer(regions);

            if (mLoadingRegions == null) {
                loadNext();
            }
        }
    }

    /**
     * Returns a batch map to the pool for getRegions to reuse.
     */
    private void releaseRegions(HashMap<Rect, Integer> regions) {
        mRegionsPool.offerFirst(regions);
    }

    /**
     * Acts only on a non-empty rect that differs from the current one; then every strip, pending
     * request and index entry is dropped and the strips are rebuilt for the new view.
     */
    public void setViewRect(RectF viewRect) {
        if (!viewRect.isEmpty() && !mViewRect.equals(viewRect)) {
            mViewRect.set(viewRect);

            mLoadQueue.clear();

            if (mDataSource != null) {
                mDataSource.close();
            }
            mLoadingRegions = null;

            clearBitmaps(mBitmaps);

            mImageRegionIndex.clear();

            // The transform is reset to the parent's alone, dropping any child transform given
            // through updateViewTransform.
            getParentTransform(mParentTransform);
            mTransform.reset();
            mTransform.set(mParentTransform);

            Pair<Integer, Integer> calcRet = CloseableRegionImage.calcBitmapRegionSizeAndCount(mTransform,
                    mInverseTransform,
                    mTempRect,
                    mWidth,
                    mHeight,
                    mRotatedWidth,
                    mRotatedHeight,
                    mViewRect,
                    VIEW_REGION_COUNT,
                    mImageOrientation == VERTICAL);

            // calcBitmapRegionSizeAndCount returns the strip length first and the strip count
            // second.
            mBitmapRegionSize = calcRet.first;
            int regionCount = calcRet.second;

            // Every slot starts null so the following load requests all strips in range.
            mBitmaps = new ArrayList<>(regionCount);
            for (int i = 0; i < regionCount; i++) {
                mBitmaps.add(null);
            }

            loadRegions(false);
        }
    }

    /**
     * Ignored until strips exist.
     */
    public void updateViewTransform(Matrix childTransform) {
        if (mBitmaps == null || mBitmaps.isEmpty()) {
            return;
        }
        mPrevTransform.set(mTransform);
        getParentTransform(mParentTransform);

        mTransform.reset();
        mTransform.set(childTransform);
        // preConcat makes points go through the parent transform before childTransform.
        mTransform.preConcat(mParentTransform);

        if (!mTransform.equals(mPrevTransform)) {
            // Need reload new regions
            loadRegions(true);
        }
    }

    /**
     * Decodes one batch: strips that gained a bitmap since being queued are left out, and with
     * nothing left it moves straight on to the next batch.
     */
    private void loadRegions(HashMap<Rect, Integer> regions) {
        mImageRegionIndex.putAll(regions);

        List<Rect> decodeRegionRects = new ArrayList<>();

        Set<Map.Entry<Rect, Integer>> regionEntrys = regions.entrySet();

        for (Map.Entry<Rect, Integer> regionEntry : regionEntrys) {
            CloseableReference<Bitmap> bitmapRef = mBitmaps.get(regionEntry.getValue());

            // Only decode regions that have no bitmap yet
            if (bitmapRef == null) {
                decodeRegionRects.add(regionEntry.getKey());
            }
        }

        // The map goes back to the pool once its entries are copied into mImageRegionIndex and
        // decodeRegionRects.
        releaseRegions(regions);

        int length = decodeRegionRects.size();
        if (length > 0) {
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.fromRequest(mImageRequest);
            Rect[] rects = new Rect[length];

            decodeRegionRects.toArray(rects);

            // Starts from the request's own decode options and adds only the regions to decode.
            imageRequestBuilder.setImageDecodeOptions(new ImageDecodeOptionsBuilder()
                    .setFrom(mImageRequest.getImageDecodeOptions())
                    .setRegionsToDecode(rects)
                    .build());

            // Only one request is kept; the previous one is closed before a new one replaces it.
            if (mDataSource != null) {
                mDataSource.close();
            }

            mDataSource = Fresco.getImagePipeline().getDataSourceSupplier(imageRequestBuilder.build(),
                    "LongImageDrawable",
                    ImageRequest.RequestLevel.FULL_FETCH).get();

            // Built once and reused for every later request.
            if (mDataSubscriber == null) {
                mDataSubscriber = new BaseDataSubscriber<CloseableReference<CloseableImage>>() {

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        loadNext();
                    }

                    @Override
                    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        CloseableReference<CloseableImage> closeableImageRef = dataSource.getResult();
                        if (closeableImageRef != null) {
                            CloseableImage closeableImage = closeableImageRef.get();
                            if (closeableImage instanceof CloseableRegionImage) {
                                CloseableRegionImage closeableRegionImage = (CloseableRegionImage) closeableImage;

                                Set<Map.Entry<Rect, CloseableReference<Bitmap>>> bitmapEntrys
                                        = closeableRegionImage.getBitmaps().entrySet();

                                for (Map.Entry<Rect, CloseableReference<Bitmap>> bitmapEntry : bitmapEntrys) {
                                    // A result Rect not in the index, or one whose index is past
                                    // the current list, is closed instead of stored.
                                    Integer index = mImageRegionIndex.get(bitmapEntry.getKey());
                                    if (index != null && index < mBitmaps.size()) {
                                        // set returns the slot's old reference, which is closed so
                                        // the replaced bitmap is released.
                                        CloseableReference.closeSafely(mBitmaps.set(index, bitmapEntry.getValue()));
                                    } else {
                                        CloseableReference.closeSafely(bitmapEntry.getValue());
                                    }
                                }
                                invalidateSelf();
                            }
                            // The image reference is closed after its bitmaps have been stored or
                            // closed.
                            closeableImageRef.close();
                        }
                        // Success and failure both move on to the next batch, which keeps loading
                        // serial.
                        loadNext();
                    }
                };
            }

            // Callbacks run through Fresco's UI-thread executor, so mBitmaps is updated on the UI
            // thread.
            mDataSource.subscribe(mDataSubscriber, UiThreadImmediateExecutorService.getInstance());
        } else {
            // Nothing in this batch needs decoding, so the waiting batch, if any, starts now.
            loadNext();
        }
    }
}
