package com.netease.newsreader.chat.nim.conversation

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ChatUnreadInfoSyncResponseData(
    val at: AtUnreadInfo? = null,
    val present: PresentUnreadInfo? = null,
    val groupOwner: GroupOwnerUnreadInfo? = null,
    val endTime: Long? = 0L,
) : IPatchBean, IGsonBean
