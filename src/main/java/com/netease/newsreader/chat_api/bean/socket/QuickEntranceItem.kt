/*
 * Gson bean for one quick-entrance text, which defaults to an empty string but may be null.
 */
package com.netease.newsreader.chat_api.bean.socket

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class QuickEntranceItem(
    val text:String?=""
): IPatchBean, IGsonBean
