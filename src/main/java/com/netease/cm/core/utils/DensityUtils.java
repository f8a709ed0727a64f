/*
 * Converts dp and sp to pixels with TypedValue.applyDimension against display metrics. resources()
 * picks Core's context when one is set and otherwise uses the system Resources.
 */
package com.netease.cm.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.netease.cm.core.Core;

/**
 * dp and sp to pixels, by the display metrics of the app, or of the system before Core is set up.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    private static Resources resources() {
        Context context = Core.context();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static float dp2px(float dp) {
        // For example, on a display of density 2.0, dp2px(8) returns 16.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources().getDisplayMetrics());
    }

    public static float sp2px(float sp) {
        // sp also scales with the user's font size setting, so the result can exceed the dp value
        // for the same number.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources().getDisplayMetrics());
    }

    public static float toPx(float dp) {
        return dp2px(dp);
    }

    public static float dpToPx(Context context, float dp) {
        // A null context falls back to resources(), the same source dp2px uses.
        Resources res = context != null ? context.getResources() : resources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    public static int dpToPxRounded(float dp) {
        // Math.round rounds halves up, so 1.5px becomes 2.
        return Math.round(dp2px(dp));
    }
}
