/*
 * Holds the content of one record post before publishing: group id, location, media, caption, time
 * taken and album result. Every field has a default, and the media list defaults to empty.
 * fromRecordItem converts a RecordCardItem into this form for publishing.
 */
package recordpublish

import com.netease.community.modules.record.data.RecordLocation
import com.netease.community.modules.record.page.RecordCardItem
import com.netease.community.modules.record.publish.data.MediaType
import com.netease.community.modules.record.publish.data.RecordPublishMedia
import photogroup.PhotoGroupResult

data class RecordPublishData(
        val groupId: String? = null,
        val location: RecordLocation? = null,
        val mediaList: List<RecordPublishMedia> = emptyList(),
        val caption: String? = null,
        val dateTaken: Long? = null,
        // 相册信息
        val photoGroup: PhotoGroupResult? = null
) {
    companion object {
        fun fromRecordItem(item: RecordCardItem, photoGroup : PhotoGroupResult): RecordPublishData {
            // Each photo becomes one IMAGE entry in the card's order, keeping its id, uri, size
            // and time taken. A live photo is still typed IMAGE, and its livePhotoInfo travels
            // along with it.
            val images: List<RecordPublishMedia> = item.photos.map { photo ->
                RecordPublishMedia(
                        photo.id,
                        uri = photo.uri,
                        mediaType = MediaType.IMAGE,
                        width = photo.width,
                        height = photo.height,
                        dateTaken = photo.dateTaken,
                        livePhotoInfo = photo.livePhotoInfo
                )
            }
            // The caption comes from getCaptionText() rather than a raw field. photoGroup comes
            // from the caller, not from the card.
            return RecordPublishData(
                    groupId = item.groupId,
                    location = item.location,
                    caption = item.getCaptionText(),
                    dateTaken = item.dateTaken,
                    mediaList = images,
                    photoGroup = photoGroup
            )
        }
    }
}
