/*
 * Loads an image by URL through the theme manager's image loader and shows a blurred copy of it in
 * one ImageView. loadBlurred asks for the image at the view's size, or 300x300 when the view has
 * no size yet. On success it posts work to the view's thread. That work takes a bitmap from a
 * BitmapDrawable or from a GIF's first frame, shrinks it with scaleBitmapToFit when it is larger
 * than the view, and blurs it with RenderScriptBlur, falling back to FastBlur if that throws. It
 * then sets the result and recycles the temporary scaled copy. loadUrl is the same call with a
 * fixed radius of 45.
 */
package com.netease.newsreader.common.base.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.image.internal.LoadListener;
import com.netease.cm.core.module.image.internal.Target;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;

import glide.mediastore.ImageLoaderImpl;

import theme.ThemeManager;

public class BlurImageLoader {
    /**
     * The only state; every load started by this instance writes its result into this one view.
     */
    private ImageView imageView;

    public BlurImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public void loadUrl(String url) {
        // Fixed default radius, passed unchanged to both blur implementations.
        int blurRadius = 45;
        loadBlurred(url, blurRadius);
    }

    public void loadBlurred(String url, final int blurRadius) {
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        // Before the first layout the view reports 0, so a 300x300 request size is used instead; a
        // size is only taken from the view when both sides are positive.
        if (width <= 0 || height <= 0) {
            width = 300;
            height = 300;
        }
        // Cached copies in memory or on disk are tried before the network, and the request gets
        // immediate priority.
        ThemeManager.getInstance().getImageLoader().loadUrl(ThemeManager.getInstance().getImageLoader().getDefaultSession(), url)
                .size(width, height)
                .loaderStrategy(LoaderStrategy.MEMORY_DISK_NET)
                .priority(Priority.IMMEDIATE)
                .listener(new LoadListener<ImageLoaderImpl.ImageOptionParams>() {
                    @Override
                    public void onLoadStarted() {

                    }

                    @Override
                    public boolean onLoadFailed(ImageLoaderImpl.ImageOptionParams params, Target target, Failure failure) {
                        // A failed load only returns false here; the view keeps whatever it showed
                        // before.
                        return false;
                    }

                    @Override
                    public boolean onLoadSuccess(ImageLoaderImpl.ImageOptionParams params, Target target, Drawable resource, boolean isFromMemoryCache) {
                        // Posting to the view runs the bitmap work and setImageBitmap on the
                        // view's UI thread, after the loader's callback has returned.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = null;
                                // Only these two drawable types yield a bitmap; any other type, or
                                // a null bitmap, is logged and leaves the view unchanged.
                                if (resource instanceof BitmapDrawable) {
                                    bitmap = ((BitmapDrawable) resource).getBitmap();
                                } else if (resource instanceof GifDrawable) {
                                    bitmap = ((GifDrawable) resource).getFirstFrame();
                                }
                                if (bitmap == null) {
                                    NTLog.i("BlurView", "onColorsReady null because bitmap = null");
                                    return;
                                }
                                Bitmap scaledBitmap = scaleBitmapToFit(bitmap, imageView);
                                // scaleBitmapToFit returns null when the bitmap already fits, and
                                // the original bitmap is then blurred directly.
                                Bitmap source = scaledBitmap != null ? scaledBitmap : bitmap;
                                Bitmap blurredBitmap = null;
                                try {
                                    // Any Throwable from RenderScript, errors included, triggers
                                    // the FastBlur fallback; if that also throws, blurredBitmap
                                    // stays null and nothing is set.
                                    blurredBitmap = RenderScriptBlur.blurBitmap(imageView.getContext(), source, blurRadius);
                                } catch (Throwable t) {
                                    NTLog.e("BlurView", t);
                                    try {
                                        blurredBitmap = FastBlur.blur(source, blurRadius, true);
                                    } catch (Throwable t2) {
                                        NTLog.e("BlurView", t2);
                                    }
                                }
                                if (blurredBitmap != null) {
                                    imageView.setImageBitmap(blurredBitmap);
                                }
                                // The scaled copy is recycled only when it is a separate object
                                // that is neither the loaded bitmap nor the bitmap now shown, so
                                // the displayed image is never recycled.
                                if (scaledBitmap != null
                                        && scaledBitmap != bitmap
                                        && scaledBitmap != blurredBitmap
                                        && !scaledBitmap.isRecycled()) {
                                    scaledBitmap.recycle();
                                }
                            }
                        });
                        return false;
                    }
                })
                .execute();
    }

    // 图片超出控件尺寸时等比缩小，否则返回null
    private static Bitmap scaleBitmapToFit(Bitmap bitmap, ImageView view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // Each side falls back to 300 on its own, matching the request size used in loadBlurred.
        if (w <= 0) {
            w = 300;
        }
        if (h <= 0) {
            h = 300;
        }
        int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
        // Scaling happens when either side is too large; a bitmap that fits on both sides is never
        // enlarged.
        if (bitmapWidth > w || bitmapHeight > h) {
            float widthRatio = (float) w / bitmapWidth;
            float heightRatio = (float) h / bitmapHeight;
            // The smaller ratio makes both sides fit while keeping the aspect ratio: a 1200x600
            // bitmap in a 300x300 view gives 0.25 and 0.5, so 0.25 is used and the result is
            // 300x150.
            float ratio = Math.min(widthRatio, heightRatio);
            // The products are truncated to int, so a side can come out one pixel short of the
            // exact product.
            return Bitmap.createScaledBitmap(bitmap, (int) (bitmapWidth * ratio), (int) (bitmapHeight * ratio), true);
        }
        return null;
    }
}
