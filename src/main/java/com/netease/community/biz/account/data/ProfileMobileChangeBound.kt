/*
 * Holds a last change time and a change count, both nullable, defaulting to zero.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean

data class ProfileMobileChangeBound(
    var lastChangeTime: Long? = 0,
    val changeCount: Int? = 0
) : IGsonBean
