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
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        return SystemUtils.getWindowHeight(context, true);
    }

    /**
     * 获取虚拟功能键的高度
     */
    public static int getNavBarHeight(Context context) {
        return SystemUtils.getWindowWidth(context, true);
    }

    public static int getNavBarHeightLandscape(Context context) {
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
