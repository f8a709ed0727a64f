/*
 * Lists the four states a paged media list can show.
 */
package com.netease.newsreader.chat.session.basic.medianew.list

enum class PageStatus {
    Loading,
    Normal,
    Empty,
    Error
}
