/*
 * Lists the sides a sliding tab layout can shade: left, right, or both.
 */
package com.netease.cm.ui.slidetablayout;

public enum SlidingTabLayoutShaderType {
    /**
     * 阴影在左边
     */
    LEFT,

    /**
     * 阴影在右边
     */
    RIGHT,

    /**
     * 阴影在两边
     */
    BOTH
}
