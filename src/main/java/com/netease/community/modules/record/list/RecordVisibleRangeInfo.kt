/*
 * Holds a visible range and optional text; all defaults give it a no-argument constructor.
 */
package com.netease.community.modules.record.list

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class RecordVisibleRangeInfo(
    val visibleRange: Int = 0,
    val visibleRangeText: String? = null,
) : IPatchBean, IGsonBean
