package com.netease.newsreader.chat.notify

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * Payload of the KEY_STATUS_UPDATE_NOTIFY push: which business the update is for (e.g.
 * "clawFigure"), the id of the task it concerns and its new status. Every field may be missing.
 */
data class StatusUpdateBean(
    val business: String? = null,
    val id: String? = null,
    val status: Int? = null,
) : IGsonBean
