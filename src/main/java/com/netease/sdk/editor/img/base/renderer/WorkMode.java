package com.netease.sdk.editor.img.base.renderer;

/**
 * What a drawing renderer does: draw its recorded operations, or draw the finished bitmap (and
 * take no touches).
 */
public enum WorkMode {
    DRAW_OPERATION,
    DRAW_BMP
}
