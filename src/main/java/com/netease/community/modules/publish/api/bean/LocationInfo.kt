package com.netease.community.modules.publish.api.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * Pairs a point of interest with a distance string and a same-city flag.
 */
data class LocationInfo(
    var poiInfo: PoiInfo? = null,
    var distance: String? = null,
    var sameCity: Boolean? = null
) : IGsonBean
