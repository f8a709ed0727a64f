/*
 * Holds four optional, null-by-default paged sub-lists for user selection: recently selected share
 * items, friends, followers and followed users.
 */
package com.netease.newsreader.chat.session.group.select

import com.netease.community.biz.account.data.UserInfo
import com.netease.community.biz.share.ShareItem
import com.netease.newsreader.support.IdInterface.IGsonBean

data class UserSelectMixedListData(
    val recentSelectInfo: ShareSubList<ShareItem>? = null,
    val friendsInfo: ShareSubList<UserInfo>? = null,
    val followerInfo: ShareSubList<UserInfo>? = null,
    val followInfo: ShareSubList<UserInfo>? = null
) : IGsonBean
