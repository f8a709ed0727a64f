/*
 * Data class for one entry: title and url default to empty strings and cannot be reassigned, while
 * icon and rid are mutable and start null.
 */
package com.netease.newsreader.search.api.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class AiFeatureItem(
    val title: String = "",
    val url: String = "",
    var icon: AiFeatureIcon? = null,
    var rid: String? = null,
) : IPatchBean, IGsonBean
