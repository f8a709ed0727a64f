/*
 * Carries nullable content fields for a chat message: skipType, skipId, title, recTitle and
 * imgSrc, with no defaults.
 */
package com.netease.newsreader.chat.session.group.chat.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ChatContentInfo(
    val skipType: String?,
    val skipId: String?,
    val title: String?,
    val recTitle: String?,
    val imgSrc: String?
) : IPatchBean, IGsonBean
