/*
 * Pairs a GroupInfo, null by default, with an update time that defaults to 0.
 */
package com.netease.newsreader.chat.instruction

import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.support.IdInterface.IGsonBean
import java.io.Serializable

data class SkyNetMsgGroupInfoBean(
    var updateTime: Long?=0,
    var groupInfo: GroupInfo? = null
): Serializable,IGsonBean
