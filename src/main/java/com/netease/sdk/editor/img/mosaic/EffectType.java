/*
 * Lists the effects of the mosaic brush, each with the lowercase string that getName returns.
 */
package com.netease.sdk.editor.img.mosaic;

/**
 * The mosaic brush's effects.
 */
public enum EffectType {
    MOSAIC("mosaic"),
    FROSTED_GLASS("frosted_glass");

    private final String name;

    EffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
