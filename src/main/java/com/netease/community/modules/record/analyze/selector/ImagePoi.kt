/*
 * Location sent with a filter request; buildRequest fills these fields from the group's POI name,
 * country, province, city, district and street, in that order.
 */
package com.netease.community.modules.record.analyze.selector

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ImagePoi(
    val poiName: String? = null,
    val country: String? = null,
    val pname: String? = null,
    val cityname: String? = null,
    val adname: String? = null,
    val address: String? = null
) : IGsonBean, IPatchBean
