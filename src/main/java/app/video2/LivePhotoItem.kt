package app.video2

import android.net.Uri
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.livephoto.data.NetLivePhoto

/**
 * @property id 列表Item id
 * @property netLivePhoto 网络媒体素材
 * @property localLivePhoto 本地媒体素材
 * @property width Item 宽度
 * @property height Item 高度
 * @property supportEdit 是否支持编辑
 * @property shootTimeMillis 拍摄时间时间戳
 */
data class LivePhotoItem(
    override val id: String = "",
    val netLivePhoto: NetLivePhoto? = null,
    val localLivePhoto: LivePhotoInfo? = null,
    override val width: Int = 0,
    override val height: Int = 0,
    val supportEdit: Boolean = true,
    private val shootTimeMillis: Long? = null,
) : LivePhotoItemInfo {

    /**
     * Url becomes empty, never null, without a network photo; the uri is null without a local
     * photo.
     */
    override fun getMediaSource(): Pair<String, Uri?> {
        return netLivePhoto?.url.orEmpty() to localLivePhoto?.uri
    }

    /**
     * True whenever a local photo is set, even when a network photo is also present.
     */
    override fun isLocal(): Boolean {
        return localLivePhoto != null
    }

    override fun getShootTimeMillis(): Long? {
        return shootTimeMillis
    }
}
