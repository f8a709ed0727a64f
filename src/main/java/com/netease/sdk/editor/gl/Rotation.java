package com.netease.sdk.editor.gl;

/**
 * Rotation of a texture's coordinates, clockwise.
 */
public enum Rotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270
}
