/*
 * Loads typefaces from the app's asset files and caches them by font name in a static map of soft
 * references. The garbage collector may therefore reclaim an unused typeface, and a later call
 * then loads it again.
 */
package com.netease.community.biz.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {
    private static final Map<String, SoftReference<Typeface>> typefaceCache = new HashMap<String, SoftReference<Typeface>>();

    public static Typeface loadTypeface(Context context, int style, String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }
        Typeface tempTypeface = null;
        synchronized (typefaceCache) {
            SoftReference<Typeface> tempTypefaceReference = typefaceCache.get(fontName);
            if (tempTypefaceReference != null && tempTypefaceReference.get() != null) {
                tempTypeface = tempTypefaceReference.get();
            } else {
                // Only Typeface.NORMAL triggers a load from assets. For any other style, a missing
                // or cleared entry returns null and nothing is cached. A live entry is returned
                // for any requested style, because the cache key is the name alone.
                if (style == Typeface.NORMAL) {
                    tempTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), fontName);
                }if (tempTypeface != null) {
                    typefaceCache.put(fontName, new SoftReference<>(tempTypeface));
                }
            }
        }
        return tempTypeface;
    }
}
