/*
 * Groups the sections of a mixed share-target list, with two sub-lists of share items and three of
 * user records. Each section is nullable and defaults to null.
 */
package com.netease.newsreader.chat.session.group.select

import com.netease.community.biz.account.data.UserInfo
import com.netease.community.biz.share.ShareItem
import com.netease.newsreader.support.IdInterface.IGsonBean

data class ShareMixedListData(
    val recentChatInfo: ShareSubList<ShareItem>? = null,
    val recentForwardInfo: ShareSubList<ShareItem>? = null,

    val friendsInfo: ShareSubList<UserInfo>? = null,
    val followerInfo: ShareSubList<UserInfo>? = null,
    val followInfo: ShareSubList<UserInfo>? = null,
) : IGsonBean
