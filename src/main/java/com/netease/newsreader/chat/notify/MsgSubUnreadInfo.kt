package com.netease.newsreader.chat.notify

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * Payload of a msgType 4 notify message, passed on under "key_msg_sub_unread_info". fromNIM is
 * copied from the message that carried it.
 */
class MsgSubUnreadInfo : IGsonBean {
    @Transient
    var fromNIM: Boolean = false
}
