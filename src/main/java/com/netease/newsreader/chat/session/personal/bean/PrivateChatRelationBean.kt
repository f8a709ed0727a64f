/*
 * Mutable, nullable follow status and fold flag, defaulting to 0 and false.
 */
package com.netease.newsreader.chat.session.personal.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class PrivateChatRelationBean(
    var followStatus: Int? = 0,
    var isFold: Boolean? = false
) : IPatchBean, IGsonBean
