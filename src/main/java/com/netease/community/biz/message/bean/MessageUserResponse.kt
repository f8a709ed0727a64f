/*
 * Wraps MessageUserInfo entries in a list that defaults to empty rather than null.
 */
package com.netease.community.biz.message.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class MessageUserResponse(
        var items: List<MessageUserInfo> = emptyList()) : IPatchBean, IGsonBean
