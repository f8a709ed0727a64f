/*
 * Groups a template's id, type, list of image entries and three further optional strings.
 */
package com.netease.community.modules.edit.image.pintu

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * Every property defaults to null, so a missing imageRects stays null rather than an empty list.
 */
data class PintuTemplateData(
    val id: String? = null,
    val type: String? = null,
    val imageRects: List<PintuRectItem>? = null,
    val foreground: String? = null,
    val cover: String? = null,
    val dynamicUrl: String? = null,
): IPatchBean, IGsonBean
