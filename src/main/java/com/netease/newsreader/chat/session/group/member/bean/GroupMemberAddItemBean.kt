/*
 * Describes one candidate for adding to a group. It carries user, follow, payment, selection and
 * cursor fields, all nullable so Gson can fill them.
 */
package com.netease.newsreader.chat.session.group.member.bean

import android.text.TextUtils

import com.netease.community.biz.account.data.UserInfo
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class GroupMemberAddItemBean : IPatchBean, IGsonBean {
    var itemType: Int? = null
    var userInfo: UserInfo? = null
    var isAssistant: Boolean? = null
    var followStatus: Int? = null
    var receiveType: Int? = null
    var diamondAmount: Long? = null
    var checked: Boolean? = null
    var shouldPay: Boolean? = null
    var cursor: String? = null

    // Items are equal when they refer to the same non-empty user id
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        else if (other == null || GroupMemberAddItemBean::class.java != other.javaClass) return false

        val groupMemberAddItemBean = other as GroupMemberAddItemBean?

        return if (!TextUtils.isEmpty(userInfo?.userId)) {
            // Two items with user id "a" are equal. An empty id on this side gives false, so such
            // an item can only match itself through the identity check above.
            userInfo?.userId == groupMemberAddItemBean?.userInfo?.userId
        } else false
    }

    /**
     * Empty ids hash by identity, consistent with equals matching such items only to themselves.
     */
    override fun hashCode(): Int {
        return if (TextUtils.isEmpty(userInfo?.userId)) {
            super.hashCode()
        } else {
            userInfo?.userId.hashCode()
        }
    }
}
