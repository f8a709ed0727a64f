/*
 * Wraps a list of edit items as a result, defaulting to an empty list.
 */
package com.netease.community.multiplatform.protocol.impl.media.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ViewMediaEditResultBean(
    val items: List<ViewMediaEditItemBean>? = emptyList(),
) : IPatchBean, IGsonBean
