/*
 * Common marker type for every row the chat list can display.
 */
package com.netease.newsreader.chat.audiochat

interface ChatItem
