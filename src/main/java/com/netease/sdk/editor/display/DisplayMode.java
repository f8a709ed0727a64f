package com.netease.sdk.editor.display;

/**
 * How an image is laid out in its surface: stretched to the surface, or scaled with its aspect
 * ratio kept so that it fills or fits the surface.
 */
public enum DisplayMode {
    DISPLAY_SCALE_TO_FILL,
    DISPLAY_ASPECT_FILL,
    DISPLAY_ASPECT_FIT
}
