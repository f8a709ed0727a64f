/*
 * Wraps a list of media items; it defaults to empty, but parsing may still leave it null.
 */
package com.netease.community.multiplatform.protocol.impl.media.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ViewMediaResultBean (
    val items: List<ViewMediaItemBean>? = emptyList()
): IPatchBean, IGsonBean
