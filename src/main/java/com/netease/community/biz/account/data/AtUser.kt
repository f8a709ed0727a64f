/*
 * Pairs a mentioned user's id with a nickname, both nullable and Gson-mapped.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean

data class AtUser(
    var atUserId: String? = null,
    var nick: String? = null
): IGsonBean
