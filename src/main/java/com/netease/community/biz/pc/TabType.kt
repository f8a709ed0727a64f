package com.netease.community.biz.pc

/**
 * Declaration order fixes each ordinal, so reordering constants shifts them.
 */
enum class TabType {
    /**
     * 发表过
     */
    RECORD,

    /**
     * 推荐的
     */
    REC,

    /**
     * 推荐的
     */
    RECOMMEND,

    /**
     * 我的收藏
     */
    FAVORITE
}
