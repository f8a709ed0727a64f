package app.video2

import android.net.Uri

/**
 * List item shape shared by network and local media: size, media source, local flag and shoot
 * time.
 */
interface LivePhotoItemInfo {

    /**
     * 列表Item id
     */
    val id: String

    /**
     * Item 宽度
     */
    val width: Int

    /**
     * Item 高度
     */
    val height: Int

    /**
     * 获取媒体素材路径
     * @return Pair(Url, ContentUri)
     */
    fun getMediaSource(): Pair<String, Uri?>

    /**
     * 判断媒体素材是否存储在本地
     * @return true 媒体素材存储在本地
     * @return false 媒体素材存储在服务器
     */
    fun isLocal(): Boolean

    /**
     * 获取拍摄时间时间戳
     */
    fun getShootTimeMillis(): Long?
}
