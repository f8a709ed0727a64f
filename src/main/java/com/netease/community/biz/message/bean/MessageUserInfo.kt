/*
 * Bundles a nullable UserInfo, a cursor string and an optional follow status that defaults to zero
 * when the constructor omits it.
 */
package com.netease.community.biz.message.bean

import com.netease.community.biz.account.data.UserInfo
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class MessageUserInfo(
        var userInfo: UserInfo?,
        var cursor: String?,
        var followStatus: Int? = 0) : IPatchBean, IGsonBean
