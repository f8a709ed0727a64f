package com.netease.cm.core.module.image.internal;

/**
 * The format to be used when decoding Bitmaps.
 */
public enum DecodeFormat {
    /**
     * Four bytes per pixel with alpha; PREFER_RGB_565 halves that but drops alpha.
     */
    PREFER_ARGB_8888,
    PREFER_RGB_565;
}
