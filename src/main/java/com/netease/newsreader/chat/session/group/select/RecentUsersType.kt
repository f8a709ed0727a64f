/*
 * Recent-users list modes, per the constants' comments: share or forward.
 */
package com.netease.newsreader.chat.session.group.select

enum class RecentUsersType {
    /**
     * 分享
     */
    SHARE,

    /**
     * 转发
     */
    RELAY
}
