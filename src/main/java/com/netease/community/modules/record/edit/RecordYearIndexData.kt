/*
 * Holds the year index read from a JSON response body; null when the field is absent.
 */
package com.netease.community.modules.record.edit

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

internal data class RecordYearIndexData(
    val yearIndex: Int? = null
) : IPatchBean, IGsonBean
