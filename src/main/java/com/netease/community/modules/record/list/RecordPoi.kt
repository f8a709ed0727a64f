/*
 * Holds a place's name and address parts, every field nullable and null by default.
 */
package com.netease.community.modules.record.list

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class RecordPoi(
    val poiName: String? = null,
    val country: String? = null,
    val pname: String? = null,
    val cityname: String? = null,
    val adname: String? = null,
    val address: String? = null
) : IPatchBean, IGsonBean
