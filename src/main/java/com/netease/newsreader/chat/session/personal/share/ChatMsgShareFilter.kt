/*
 * Decides whether a message may be picked for sharing, as a yes/no extension on
 * InstantMessageBean.
 */
package com.netease.newsreader.chat.session.personal.share

import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

/** 分享可见性过滤：命中系统消息/通知/错误态/需续费/streaming 的消息不可选 */
fun InstantMessageBean.isShareable(): Boolean {
    // Type checks run first, then status checks. The first match returns false, and only a message
    // that passes all five checks is shareable.
    if (InstantMessageType.isType(msgType, InstantMessageType.NOTIFICATION)) return false
    if (InstantMessageType.isType(msgType, InstantMessageType.SYSTEM_MESSAGE)) return false
    if (InstanceMessageStatus.isStatus(this, InstanceMessageStatus.ERROR)) return false
    if (InstanceMessageStatus.isStatus(this, InstanceMessageStatus.NEED_CHARGE)) return false
    if (InstanceMessageStatus.isStreaming(this)) return false
    return true
}
