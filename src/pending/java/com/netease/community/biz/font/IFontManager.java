/*
 * Shared font file locations, resource-backed default font names and the observer and listener API
 * for font and typeface changes. It also holds a process-wide typeface cache, a font size enum
 * with display labels, and a serializable bean for font settings. All path and name constants are
 * computed once, when the interface is first initialized, so Core.context() must be usable by
 * then.
 */
package com.netease.community.biz.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import app.R;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public interface IFontManager {
    String fontDir = Core.context().getFilesDir() + "/";

    /** 默认字体路径 */
    String defaultFont = Core.context().getString(R.string.biz_default_font);
    String defaultQihei = Core.context().getString(R.string.biz_default_qihei_font);

    /** 黑体字体路径 */
    String qiheiFontPath = fontDir + "HYQiHei.ttf";
    String qiheiBoldFontPath = fontDir + "HYQiHei_Bold.ttf";
    /**
     * Comma-joined pair of the regular and bold QiHei paths, for callers that need both in one
     * string.
     */
    String qiheiFontPaths = qiheiFontPath + "," + qiheiBoldFontPath;

    /** 字体CSS路径 */
    String fontCssPath = fontDir + "Font.css";
    /** Regular 和 Bold路径常量 */
    String regularFontPath = fontDir + "regular.ttf";
    String boldFontPath = fontDir + "bold.ttf";

    String specialFontCssPath = fontDir + "SpecialFont.css";


    void addFontObserver(FontObserver fontObserver);

    void removeFontObserver(FontObserver fontObserver);

    Typeface createTypeface(Context context, int style, String path);

    void addTypefaceListener(TypefaceListener listener);

    void removeTypefaceListener(TypefaceListener listener);

    void notifyTypefaceChanged(TypefaceListener listener);

    class TypefaceCache {
        /**
         * Shared by all callers and keyed by asset path. Soft references let the GC reclaim
         * typefaces under memory pressure, after which the next call loads them again.
         */
        private final static Map<String, SoftReference<Typeface>> cache = new HashMap<>();

        /**
         * Loads a typeface from assets, cached by path; only style 0 is created.
         */
        static Typeface loadTypeface(Context context, int style, String path) {
            if (TextUtils.isEmpty(path)) {
                return null;
            }

            synchronized (cache) {
                SoftReference<Typeface> typefaceref = cache.get(path);
                // A cache hit is returned whatever the style argument, so a path cached through
                // style 0 serves every style.
                if (typefaceref != null && typefaceref.get() != null) {
                    return typefaceref.get();
                } else {
                    Typeface typeface = null;
                    // On a miss with any style other than 0, the result is null and nothing is
                    // cached.
                    if (style == 0) {
                        typeface = Typeface.createFromAsset(context.getApplicationContext()
                                .getAssets(), path);
                    }
                    if (typeface != null) {
                        // Only non-null typefaces are stored, so a failed or skipped load is tried
                        // again on the next call.
                        cache.put(path, new SoftReference<>(typeface));
                    }
                    return typeface;
                }
            }
        }

    }

    /**
     * Enum constants are single shared instances, so setLabel changes the label everywhere the
     * constant is used.
     */
    enum FontSize {
        S("小"),
        M("标准"),
        L("大"),
        XL("超大");
        private String label;

        FontSize(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    interface FontObserver {
    }

    /**
     * Serializable so it can be passed or stored as a whole; it carries the actual size key and
     * two flags.
     */
    class FontField implements Serializable {
        /**
         * 实际字体的英文标识
         */
        private String fontSizeActual;
        /**
         * 是否可选中变化
         */
        private boolean isFontSizeChangeable;
        private boolean isRegularTypeface;

        public String getFontSizeActual() {
            return fontSizeActual;
        }

        public boolean isFontSizeChangeable() {
            return isFontSizeChangeable;
        }

        public boolean isRegularTypeface() {
            return isRegularTypeface;
        }

        public void setFontSizeActual(String fontSizeActual) {
            this.fontSizeActual = fontSizeActual;
        }

        public void setFontSizeChangeable(boolean fontSizeChangeable) {
            isFontSizeChangeable = fontSizeChangeable;
        }

        public void setRegularTypeface(boolean regularTypeface) {
            isRegularTypeface = regularTypeface;
        }
    }
}
