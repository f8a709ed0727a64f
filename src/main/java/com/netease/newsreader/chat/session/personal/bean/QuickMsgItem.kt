/*
 * Quick message entry holding a non-null id and its text.
 */
package com.netease.newsreader.chat.session.personal.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class QuickMsgItem(
    val id: String = "",
    val text: String = ""
) : IPatchBean, IGsonBean
