/*
 * Data class holding optional daytime and darkmode icon strings, both null unless set.
 */
package com.netease.newsreader.search.api.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class AiFeatureIcon(
    var daytime: String? = null,
    var darkmode: String? = null,
) : IPatchBean, IGsonBean
