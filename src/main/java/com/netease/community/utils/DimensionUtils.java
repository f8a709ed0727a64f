package com.netease.community.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import app.util3.SystemUtils;

import com.netease.cm.core.Core;

public class DimensionUtils {

    public static float dipToPx(float value) {
        // Returns 0 when Core has no context yet, instead of throwing.
        if (Core.context() == null) {
            return 0;
        }
        return dipToPx(Core.context(), value);
    }

    public static float dipToPx(Context context, float value) {
        return dipToPx(context.getResources(), value);
    }

    public static float dipToPx(Resources resources, float value) {
        // Example: 16dp at density 3.0 gives 48.0px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.getDisplayMetrics());
    }

    /**
     * Window height in pixels, measured afresh; -1 unless the context is an Activity.
     */
    public static int getWindowHeight(Context context) {
        return SystemUtils.getWindowHeight(context, true);
    }

    /**
     * Window width in pixels, measured afresh; -1 unless the context is an Activity.
     */
    public static int getWindowWidth(Context context) {
        return SystemUtils.getWindowWidth(context, true);
    }

    /**
     * Window width in pixels from SystemUtils' cache, measured and cached on first use.
     */
    public static int getCachedWindowWidth(Context context) {
        return SystemUtils.getWindowWidth(context, false);
    }

    /**
     * 简单的转换SP -> PX
     */
    public static float spToPx(Context context, float value) {
        // Only Core's context is null-checked; the conversion uses the passed context, which must
        // not be null.
        if (Core.context() == null) {
            return 0;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }
}
