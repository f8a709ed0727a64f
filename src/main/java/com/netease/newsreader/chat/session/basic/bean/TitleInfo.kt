/*
 * Gson bean for a title with an optional icon and link, each defaulting to an empty string.
 */
package com.netease.newsreader.chat.session.basic.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class TitleInfo(
    val title: String? = "",
    val titleIcon: String? = "",
    val titleUrl: String? = "",
) : IPatchBean, IGsonBean
