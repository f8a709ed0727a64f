/*
 * Holds a label's id and name, both nullable and empty by default.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class Label(
    var id: String? = "",
    var name: String? = ""
) : IGsonBean, IPatchBean
