/*
 * Holds an interactive game notification: a status code plus game, draft and recommend ids, each
 * nullable and null by default.
 */
package com.netease.newsreader.chat.notify

import com.netease.newsreader.support.IdInterface.IGsonBean

data class InteractiveGameNotifyBean(
    val status: Int? = null,
    val gameId: String? = null,
    val draftId: String? = null,
    val recommendId: String? = null,
) : IGsonBean
