/*
 * Describes one image by id, uri and capture time. Location, tags, score, embedding and LivePhoto
 * data are mutable, so they can be attached after creation.
 */
package photogroup

import android.net.Uri
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.modules.record.data.RecordLocation

class PhotoInfo(
    val id: String,
    val uri: Uri,
    val dateTaken: Long,
    val width: Int = 0,
    val height: Int = 0,
    var location: RecordLocation? = null,
    var tags: List<TagResult>? = null,
    var score: Float? = null,
    var embedding: FloatArray? = null,
    /** LivePhoto 信息，null 表示普通图片 */
    var livePhotoInfo: LivePhotoInfo? = null
) {
    /**
     * Identity depends on uri alone. Two instances with the same uri but different ids or data are
     * equal, and this also affects PhotoGroup equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != this.javaClass) return false
        other as PhotoInfo
        return this.uri == other.uri
    }

    override fun hashCode(): Int {
        return this.uri.hashCode()
    }

    override fun toString(): String {
        // The embedding is printed through contentToString, which prints "null" when it is absent.
        return "PhotoInfo(id=$id, uri=$uri, dateTaken=$dateTaken, width=$width, height=$height, location=$location, tags=$tags, score=$score, embedding=${embedding.contentToString()}, livePhotoInfo=$livePhotoInfo)"
    }
}
