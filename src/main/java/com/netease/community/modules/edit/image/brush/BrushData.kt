/*
 * Holds a brush edit as its list of stroke lines; the list is empty by default.
 */
package com.netease.community.modules.edit.image.brush

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class BrushData(
        val lines: List<BrushLineData> = emptyList()
) : IPatchBean, IGsonBean
