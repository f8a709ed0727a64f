/*
 * Holds every mosaic stroke applied to one edited image.
 */
package com.netease.community.modules.edit.image.mosaic

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class MosaicData(
    val lines: List<MosaicLineData>,
) : IPatchBean, IGsonBean {

    /**
     * The no-argument form starts with an empty stroke list.
     */
    constructor() : this(emptyList())
}
