/*
 * Singleton list item that the adapter shows as the thinking indicator.
 */
package com.netease.newsreader.chat.audiochat

object EmptyChatItem : ChatItem
