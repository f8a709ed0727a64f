/*
 * Groups font scale codes as static int fields; SCALE_AUTO has no initializer and so starts at
 * zero.
 */
package com.netease.community.biz.font;

public class FontScaleConstants {
    public static int SCALE_AUTO;
    public static int SCALE_SMALL = 1;
    public static int SCALE_NORMAL = 0;
    public static int SCALE_MEDIUM = 1;
    public static int SCALE_LARGE = 2;
    public static int SCALE_EXTRA_LARGE = 3;
}
