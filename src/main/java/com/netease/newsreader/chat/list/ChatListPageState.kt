/*
 * The three display states of the chat list page: loading, empty, content.
 */
package com.netease.newsreader.chat.list

enum class ChatListPageState {

    /**
     * 加载态
     */
    LOADING,

    /**
     * 空态
     */
    EMPTY,

    /**
     * 非空态
     */
    CONTENT;
}
