/*
 * Gson-mapped bean pairing a numeric dissatisfaction reason id with its display text.
 */
package com.netease.newsreader.chat.session.personal.chat

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class DissatisfactionReasonBean(
    val id: Int = 0,
    val text: String = "",
) : IPatchBean, IGsonBean
