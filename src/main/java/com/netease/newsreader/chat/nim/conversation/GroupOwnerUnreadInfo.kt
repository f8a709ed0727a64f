package com.netease.newsreader.chat.nim.conversation

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class GroupOwnerUnreadInfo(
    val nimClientMsgId: String? = "",
    val nimCreateTime: Long? = 0L,
) : IPatchBean, IGsonBean
