/*
 * Names the message page's five sub-tab kinds, declared in ordinal order.
 */
package com.netease.community.biz.home

/**
 * 消息页子Tab类型。
 */
enum class MessageSubTabType {
    COMMENT,
    NEW_FANS,
    RECOMMEND_SUPPORT,
    GROUP_CHAT,
    PRIVATE_CHAT
}
