/*
 * Who sent a message; TextViewHolder picks the text color from it.
 */
package com.netease.newsreader.chat.audiochat

enum class Role { USER, ASSISTANT }
