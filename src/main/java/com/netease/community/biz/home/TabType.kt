/*
 * Lists the three home tab kinds: discover, follow and hive.
 */
package com.netease.community.biz.home

/**
 * 主页Tab类型。
 */
enum class TabType {
    DISCOVER,
    FOLLOW,
    HIVE
}
