/*
 * Lists the editor modes: preview plus the filter, mosaic, paint, sticker and text tools.
 */
package com.netease.sdk.editor.img.main;

public enum State {
    PREVIEW, FILTER, MOSAIC, PAINT, STICKER, TEXT
}
