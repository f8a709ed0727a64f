/*
 * Gson-mapped pair of a mutable head string list and a join count, both nullable.
 */
package com.netease.community.modules.scoreobj.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class ScoreObjUserDetail(
        var headList: MutableList<String>?,
        var joinPersonNum: Long?
) : IGsonBean
