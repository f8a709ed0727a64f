package com.netease.sdk.editor.img;

import android.graphics.Color;

/**
 * 调色板工具
 */
public class ColorPalette {
    /**
     * 默认调色板
     */
    public static final int[] palette = new int[]{
            Color.WHITE,
            Color.BLACK,
            Color.parseColor("#FFEF4142"),
            Color.parseColor("#FFFDCF2E"),
            Color.parseColor("#FF417505"),
            Color.parseColor("#FF9013FE"),
            Color.parseColor("#FF4A90E2"),
    };
}
