/*
 * Describes one editable media entry by numeric id, type, file URI, URL and optional live photo
 * info, with every field nullable and defaulted.
 */
package com.netease.community.multiplatform.protocol.impl.media.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ViewMediaEditItemBean(
    val id: Long? = 0,
    val type: String? = null,
    val fileUri: String? = null,
    val url: String? = null,
    val livePhotoInfo: ViewMediaLivePhotoInfoBean? = null
) : IPatchBean, IGsonBean
