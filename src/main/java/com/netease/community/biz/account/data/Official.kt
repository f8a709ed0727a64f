/*
 * Holds account type, auth status and verify entity, all nullable, defaulting to zero or empty.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean

data class Official(
    var accountType: Int? = 0,
    var authStatus : Int? = 0,
    var verifyEntity: String? = ""
): IGsonBean
