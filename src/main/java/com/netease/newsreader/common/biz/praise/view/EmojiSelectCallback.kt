/*
 * Receives the emoji picked in the praise emoji picker; the value passed may be null.
 */
package com.netease.newsreader.common.biz.praise.view

import com.netease.community.base.config.PraiseEmoji

interface EmojiSelectCallback {
    fun onEmojiSelected(choosedEmoji: PraiseEmoji?)
}
