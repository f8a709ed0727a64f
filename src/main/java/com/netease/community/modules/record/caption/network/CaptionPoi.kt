/*
 * Location fields sent to the caption endpoint. Every field is optional and defaults to null.
 */
package com.netease.community.modules.record.caption.network

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class CaptionPoi(
    val poiName: String? = null,
    val country: String? = null,
    val pname: String? = null,
    val cityname: String? = null,
    val adname: String? = null,
    val address: String? = null
) : IPatchBean, IGsonBean
