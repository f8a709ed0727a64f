/*
 * Walks a view tree depth-first and pushes one font setting into every ThemeTextView leaf it
 * finds. The setting is a scale, a maximum scale or a scale type, depending on which method is
 * called.
 */
package com.netease.community.biz.font;

import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.view.ThemeTextView;

public class FontScaleUtil {

    /**
     * ViewGroups are only descended into and never updated themselves. Views that are neither a
     * ViewGroup nor a ThemeTextView are skipped, and the recursion goes as deep as the tree.
     */
    public static void applyFontScale(View view, float fontScale) {
        if (view instanceof ViewGroup) {
            for (int i = 0, n = ((ViewGroup) view).getChildCount(); i < n; i++) {
                applyFontScale(((ViewGroup) view).getChildAt(i), fontScale);
            }
        } else if (view instanceof ThemeTextView) {
            ((ThemeTextView)view).onScaleChanged(fontScale);
        }
    }

    public static void applyFontMaxScale(View view, float fontScale) {
        if (view instanceof ViewGroup) {
            for (int i = 0, n = ((ViewGroup) view).getChildCount(); i < n; i++) {
                applyFontMaxScale(((ViewGroup) view).getChildAt(i), fontScale);
            }
        } else if (view instanceof ThemeTextView) {
            ((ThemeTextView)view).setFontMaxScale(fontScale);
        }
    }

    /**
     * Same traversal as applyFontScale, but it hands the int type to each leaf unchanged.
     */
    public static void applyFontScaleType(View view, int scaleType) {
        if (view instanceof ViewGroup) {
            for (int i = 0, n = ((ViewGroup) view).getChildCount(); i < n; i++) {
                applyFontScaleType(((ViewGroup) view).getChildAt(i), scaleType);
            }
        } else if (view instanceof ThemeTextView) {
            ((ThemeTextView)view).setFontScaleType(scaleType);
        }
    }
}
