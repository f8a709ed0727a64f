package com.netease.sdk.editor.img.base.widget;

/**
 * Which editing tool a bottom widget belongs to.
 */
public enum WidgetType {
    FILTER,
    PAINT,
    STICKER,
    MOSAIC
}
