/*
 * Same shape as ViewMediaBean but holds edit items, and its flags are read only under their own
 * property names, without the needDelete or needEdit alternates.
 */
package com.netease.community.multiplatform.protocol.impl.media.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ViewMediaEditBean(
    val items: List<ViewMediaEditItemBean>? = emptyList(),
    val isSupportDelete: Boolean? = false,
    val isSupportEdit: Boolean? = false,
    val idx: Int? = 0,
) : IPatchBean, IGsonBean
