/*
 * Gson-mapped image entry of a record, carrying its URL and size; when both the still-image URL
 * and the video URL are present, it also exposes the pair as a live photo.
 */
package com.netease.community.modules.record.list

import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class RecordImageInfo(
    val url: String? = null,
    val width: Int = 0,
    val height: Int = 0,

    // livephoto 类型
    val videoUrl: String? = null,
    val type: String? = null,
    val livePhotoId: String? = null,
) : IPatchBean, IGsonBean {
    /** LivePhoto实体类 */
    val netLivePhoto: NetLivePhoto?
        get() {
            // A null or blank URL on either side yields no live photo; the type field is not
            // consulted.
            if (url.isNullOrBlank() || videoUrl.isNullOrBlank()) {
                return null
            }
            return NetLivePhoto(url, videoUrl, livePhotoId, width, height)
        }
}
