/*
 * Notification style codes for replies, likes, new fans, private messages and group messages, each
 * defaulting to 0.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class NotifyStyle(
    /**回复通知风格*/
    var reply: Int = 0,
    /**点赞通知风格*/
    var praise: Int = 0,
    /**新粉丝通知风格*/
    var newFans: Int = 0,
    /**私信通知风格*/
    var privateMsg: Int = 0,
    /**群消息通知风格*/
    var groupMsg: Int = 0
) : IGsonBean, IPatchBean
