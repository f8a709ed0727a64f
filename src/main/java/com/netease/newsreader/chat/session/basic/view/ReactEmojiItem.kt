/*
 * Emoji reaction data plus a selected flag, usable as a PricingPolicy entry in
 * ReactEmojiContainer.
 */
package com.netease.newsreader.chat.session.basic.view

import com.netease.newsreader.chat_api.bean.biz.InstantMessageExtraInfo
import app.policy.PricingPolicy

class ReactEmojiItem(emojiName: String, reactCount: Int, val isSelected: Boolean) :
    InstantMessageExtraInfo.ReactEmojiData(emojiName, reactCount), PricingPolicy
