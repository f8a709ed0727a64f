/*
 * Enumerates seven holder transform kinds, from normal to grouped positions with or without
 * dividers.
 */
package com.netease.newsreader.common.biz.wrapper;

public enum HolderTransformType {
    NORMAL,
    GROUP_TOP,
    GROUP_TOP_NO_DIVIDER,
    GROUP_ITEM,
    GROUP_ITEM_NO_DIVIDER,
    GROUP_BOTTOM,
    DO_NOT_TOUCH_ME,
}
