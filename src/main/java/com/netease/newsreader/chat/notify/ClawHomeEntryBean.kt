/*
 * Data holder for a claw home entry, with every field nullable.
 */
package com.netease.newsreader.chat.notify

import com.netease.community.biz.account.data.ClawFigure
import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * type defaults to 0, while every other field defaults to null.
 */
data class ClawHomeEntryBean(
    val type: Int? = 0,
    val encPassport: String? = null,
    val figure: ClawFigure? = null,
    val text: String? = null,
    val duration: Long? = null,
) : IGsonBean {

}
