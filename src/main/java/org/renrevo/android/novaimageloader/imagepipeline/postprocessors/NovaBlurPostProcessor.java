/*
 * Runs the inherited iterative box blur into a newly allocated bitmap of the same size as the
 * source, so the source bitmap itself is not changed and the caller gets its own reference to the
 * blurred result.
 */
package org.renrevo.android.novaimageloader.imagepipeline.postprocessors;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class NovaBlurPostProcessor extends IterativeBoxBlurPostProcessor {

    public NovaBlurPostProcessor(int iterations) {
        super(iterations);
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        CloseableReference<Bitmap> destBitmapRef = bitmapFactory.createBitmapInternal(sourceBitmap.getWidth(), sourceBitmap.getHeight(), BasePostprocessor.FALLBACK_BITMAP_CONFIGURATION);
        try {
            Bitmap destBitmap = destBitmapRef.get();
            process(destBitmap, sourceBitmap);
            // cloneOrNull gives the caller a separate reference, and the finally block then closes
            // the local one, so the bitmap lives on only through the returned reference; if
            // process throws, it is released.
            return CloseableReference.cloneOrNull(destBitmapRef);
        } finally {
            CloseableReference.closeSafely(destBitmapRef);
        }
    }
}
