/*
 * Holds a single public top-level string constant named TAG.
 */
package com.netease.newsreader.chat.session.basic.holder

val TAG = "ChatMsgShareContentHolder"
