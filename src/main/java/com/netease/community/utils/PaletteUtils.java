/*
 * Derives a two-entry color pair from an image's dominant color and caches it by URL.
 * loadPaletteColors first checks the URL and the cache, and otherwise loads the image with a
 * PaletteLoadListener. A queued task then gets a bitmap, and extractPalette runs Palette. The
 * dominant swatch's HSL, or a gray fallback, reaches PaletteColorCallback, which picks
 * adjustRecommendColors or getDefaultColors, fills the cache and notifies the ColorsReadyListener.
 */
package com.netease.community.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;

import java.util.concurrent.ConcurrentHashMap;

import glide.mediastore.ImageLoaderImpl;

public class PaletteUtils {

    public interface ColorCallback {
        void onHslReady(float[] hsl);
    }

    /**
     * Gray with lightness .6667, used when Palette finds no dominant swatch. Under NEW_REC its
     * saturation 0 falls in the below-0.1 branch and becomes s 0.1, l 0.5.
     */
    private static final float[] fallbackHsl = new float[]{0, 0, .6667f};

    private ConcurrentHashMap<String, int[]> colorCache = new ConcurrentHashMap<>();
    private static PaletteUtils instance;
    public static PaletteUtils getInstance() {
        if (instance == null) {
            instance = new PaletteUtils();
        }
        return instance;
    }

    ConcurrentHashMap<String, int[]> getColorCache() {
        return colorCache;
    }

    int[] adjustRecommendColors(float[] hsl) {
        return adjustHslColors(hsl);
    }

    /**
     * Keeps only the hue and overwrites saturation and lightness in the passed array. For example,
     * hue 200 gives HSL(200, 0.3, 0.2), a dark muted color, which is returned in both slots.
     */
    public int[] getDefaultColors(float[] hsl) {
        hsl[1] = 0.3f;
        hsl[2] = 0.2f;
        int temp = ColorUtils.HSLToColor(hsl);
        return new int[]{temp, temp};
    }

    /**
     * Saturation above 0.5 is capped to 0.5 with lightness 0.4. Values in (0.3, 0.5] become 0.3
     * and 0.45, values below 0.1 are raised to 0.1 and 0.5, and 0.1 to 0.3 keep their saturation
     * at lightness 0.5. Example: sat 0.42 gives s 0.3, l 0.45.
     */
    private int[] adjustHslColors(float[] hsl) {
        float sat = hsl[1];

        if (sat > 0.5f) {
            hsl[1] = 0.5f;
            hsl[2] = 0.4f;
        } else if (sat > 0.3f && sat <= 0.5f) {
            hsl[1] = 0.3f;
            hsl[2] = 0.45f;
        } else if (sat < 0.1f) {
            hsl[1] = 0.1f;
            hsl[2] = 0.5f;
        } else {
            hsl[2] = 0.5f;
        }

        int temp = ColorUtils.HSLToColor(hsl);

        return new int[]{temp, temp};
    }

    public void extractPalette(final ColorCallback callback, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Palette.generate with a listener works in the background, so onHslReady runs after this
        // method has returned.
        Palette.from(bitmap)
                .generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        if (palette == null) {
                            NTLog.e("PaletteUtils", "Palette return null");
                            return;
                        }
                        if(callback == null){
                            NTLog.e("PaletteUtils", "Palette return null because listener = null");
                            return;
                        }

                        Palette.Swatch dominantSwatch = palette.getDominantSwatch();
                        if (dominantSwatch != null) {
                            callback.onHslReady(dominantSwatch.getHsl());
                        } else {
                            // callers modify the array, so the shared default is copied
                            callback.onHslReady(fallbackHsl.clone());
                        }
                    }
                });
    }

    public interface ColorsReadyListener{
        void onColorsReady(int[] colors,Drawable drawable);
    }

    public enum AdjustColorType {
        NORMAL,
        NEW_REC,//调整推荐

    }


    /**
     * An invalid URL or a cache hit answers at once on the calling thread with a null drawable, so
     * listener must not be null. Only the load path passes a drawable.
     */
    public void loadPaletteColors(String imageUrl, final AdjustColorType type,final ColorsReadyListener listener){
        //1.第一步，如果没有给图片url，直接返回空
        if(!DataUtils.valid(imageUrl)){
            NTLog.e("PaletteUtils", "Palette return null because imageUrl invalid");
            listener.onColorsReady(null,null);
            return;
        }
        //2.第二步，如果已经有这个url的缓存，直接返回
        if(colorCache.containsKey(imageUrl)){
            listener.onColorsReady(colorCache.get(imageUrl),null);
            return;
        }
        //3.图片加载
        ImageLoaderImpl
                .getInstance()
                .loadUrl(null, imageUrl)
                .listener(new PaletteLoadListener(this,listener,type,imageUrl))
                .execute();
    }
}
