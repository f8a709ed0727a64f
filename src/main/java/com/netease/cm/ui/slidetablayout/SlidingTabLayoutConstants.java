package com.netease.cm.ui.slidetablayout;

/** 新版选项卡view的常量定义类 */
public final class SlidingTabLayoutConstants {

    /** 滑动导航选项卡的宽度模式：按内容自适应 */
    public static final int TAB_VIEW_MODE_FLEX = 0;

    /** 滑动导航选项卡的宽度模式：平均分配 */
    public static final int TAB_VIEW_MODE_AVERAGE = 1;
}
