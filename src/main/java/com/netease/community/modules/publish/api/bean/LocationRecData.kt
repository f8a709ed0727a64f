package com.netease.community.modules.publish.api.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * Wraps a nullable list of location entries.
 */
data class LocationRecData(
    var dataList: List<LocationInfo>? = null
) : IGsonBean
