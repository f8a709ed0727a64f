/*
 * Gson bean pairing a group id with an in-group flag.
 */
package com.netease.community.modules.scoreobj.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class GroupInfo(
    var groupId: String? = "",
    var inGroup: Boolean? = false
) : IGsonBean
