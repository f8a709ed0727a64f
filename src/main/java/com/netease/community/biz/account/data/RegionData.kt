/*
 * Holds nullable x, y and r floats, defaulting to 0.5, 0.2 and 0.2.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean

data class RegionData(
    val x: Float? = 0.5f,
    val y: Float? = 0.2f,
    val r: Float? = 0.2f
) : IGsonBean
