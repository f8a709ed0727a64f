/*
 * Holds a mute period as two nullable Long times, a start and an expiry.
 */
package com.netease.newsreader.chat.session.group.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class MuteInfo(
    var startTime: Long?,
    var expireTime: Long?
): IGsonBean
