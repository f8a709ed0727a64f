/*
 * Bundles one group's photos with an optional location and capture time for a caption request.
 */
package com.netease.community.modules.record.caption

import android.net.Uri
import com.netease.community.modules.record.data.PhotoBrief
import com.netease.community.modules.record.data.RecordLocation

data class CaptionRequest(
    val groupId: String,
    val location: RecordLocation?,
    val photos: List<PhotoBrief>,
    val captureTime: Long?
) {
    /**
     * Recomputed from photos on each access, using each photo's id.
     */
    val photoPaths: List<String>
        get() = photos.map { it.id }

    val photoUris: List<Uri>
        get() = photos.map { it.uri }
}
