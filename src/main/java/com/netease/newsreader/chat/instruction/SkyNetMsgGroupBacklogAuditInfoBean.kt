/*
 * Holds an update time and a waiting count, both mutable and defaulting to 0 rather than null.
 */
package com.netease.newsreader.chat.instruction

import com.netease.newsreader.support.IdInterface.IGsonBean
import java.io.Serializable

data class SkyNetMsgGroupBacklogAuditInfoBean(
    var updateTime: Long?=0,
    var joinWaitingNum: Int?=0
): Serializable,IGsonBean
