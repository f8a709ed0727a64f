/*
 * Holds a share card url and its conversation id, both defaulting to empty strings.
 */
package com.netease.newsreader.chat.session.personal.share

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ClawShareCardUrlBean(
    val url: String = "",
    val conversationId: String = ""
) : IPatchBean, IGsonBean
