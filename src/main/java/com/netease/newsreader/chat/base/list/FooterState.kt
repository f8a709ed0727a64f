/*
 * Footer states; CommonListVM sets LOADING, RETRY and NO_MORE.
 */
package com.netease.newsreader.chat.base.list

enum class FooterState {
    LOADING, NO_MORE, RETRY, GONE
}
