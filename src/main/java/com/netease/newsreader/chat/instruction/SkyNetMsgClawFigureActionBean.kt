/*
 * Pairs a nullable chat id and action id, both defaulting to null, under the patch and Gson marker
 * interfaces.
 */
package com.netease.newsreader.chat.instruction

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class SkyNetMsgClawFigureActionBean(
    val chatId: String? =null,
    val actionId: String? =null
) : IPatchBean, IGsonBean
