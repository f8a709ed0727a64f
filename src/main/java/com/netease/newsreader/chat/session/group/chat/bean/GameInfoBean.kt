/*
 * Carries a game entry's day and night icons, text and link, and is usable as a payload for the
 * chat's more-items view.
 */
package com.netease.newsreader.chat.session.group.chat.bean

import com.netease.newsreader.chat.session.basic.view.input.more.BaseChatMsgMoreView
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * Every field is nullable.
 */
data class GameInfoBean(
        val iconDay: String?,
        val iconNight: String?,
        val text : String?,
        val link : String?
) : IPatchBean, IGsonBean, BaseChatMsgMoreView.ItemPayload
