/*
 * Enumerates divider styles, each holding a fixed priority: distinct powers of two, from 1 for
 * NONE up to 8 for LARGE.
 */
package com.netease.newsreader.ui.setting.common;

public enum DividerStyle {

    // 无边线
    NONE(1),
    // 普通线
    NORMAL(1 << 1),
    // 普通右对齐线
    NORMAL_RIGHT_ALIGNED(1 << 2),
    // 大边线
    LARGE(1 << 3);

    private int mPriority;

    DividerStyle(int priority) {
        mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }

}
