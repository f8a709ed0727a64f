/*
 * Recent-users list footer states: a tap-to-load prompt or loading.
 */
package com.netease.newsreader.chat.session.group.select

enum class RecentUserFooterData{
    CLICK_TO_LOAD,
    LOADING
}
