/*
 * Carries two optional sub-lists of group records, one for created groups and one for joined
 * groups, both null by default.
 */
package com.netease.newsreader.chat.session.group.select

import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.support.IdInterface.IGsonBean

data class ShareSelectGroupChatData(
    val myCreatedInfo: ShareSubList<GroupInfo>? = null,
    val myJoinedInfo: ShareSubList<GroupInfo>? = null,
) : IGsonBean
