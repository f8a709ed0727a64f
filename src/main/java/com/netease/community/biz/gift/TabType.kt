package com.netease.community.biz.gift

/**
 * Names the three gift-wall list screens.
 */
enum class TabType {
    // 礼物墙 默认
    GIFT_WALL,

    // 礼物墙详情
    GIFT_WALL_DETAIL,

    // 礼物墙的收到、送出的详情列表
    GIFT_WALL_SEND_DETAIL
}
