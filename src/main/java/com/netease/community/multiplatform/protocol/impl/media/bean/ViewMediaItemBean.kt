package com.netease.community.multiplatform.protocol.impl.media.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * Describes one viewable media entry, matching ViewMediaEditItemBean field for field except that
 * its Long identifier is named key, not id.
 */
data class ViewMediaItemBean(
    val key: Long? = 0,
    val type: String? = null,
    val fileUri: String? = null,
    val url: String? = null,
    val livePhotoInfo: ViewMediaLivePhotoInfoBean? = null
) : IPatchBean, IGsonBean
