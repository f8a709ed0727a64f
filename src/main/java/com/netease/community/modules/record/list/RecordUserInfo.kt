/*
 * Holds a user's id, nick and head, each nullable and null by default.
 */
package com.netease.community.modules.record.list

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class RecordUserInfo(
    val userId: String? = null,
    val nick: String? = null,
    val head: String? = null
) : IPatchBean, IGsonBean
