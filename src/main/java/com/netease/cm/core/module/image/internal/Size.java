/*
 * An immutable pixel width and height, as returned by a transformation's computeDestSize.
 */
package com.netease.cm.core.module.image.internal;

/**
 * A width and a height in pixels.
 */
public class Size {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
