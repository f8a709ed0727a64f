/*
 * Wraps the dissatisfaction reason list so Gson can map it; missing items default to an empty
 * list.
 */
package com.netease.newsreader.chat.session.personal.chat

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class DissatisfactionReasonListData(
    val items: List<DissatisfactionReasonBean> = emptyList(),
) : IPatchBean, IGsonBean
