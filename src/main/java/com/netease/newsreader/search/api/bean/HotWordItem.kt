/*
 * Data class form of a hot word: word defaults to empty and cannot be reassigned, while rid stays
 * mutable.
 */
package com.netease.newsreader.search.api.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class HotWordItem(
    val word: String = "",
    val type: String? = null,
    var rid: String? = null,
) : IPatchBean, IGsonBean
