/*
 * Empty subclass, used as the alternate host when onNewIntent switches chats.
 */
package com.netease.newsreader.chat.session.basic

class ChatMsgActivity2 : ChatMsgActivity()
