/*
 * Declares what every live photo scheme must provide: a support check, reading photo info from a
 * content Uri, a file path or an already positioned Cursor, splitting a photo into image and video
 * files, and building one from them. Reading from a Cursor returns null by default, so only
 * schemes that override it can be looked up from a cursor.
 */
package app.livephoto

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.adobe.internal.xmp.XMPException
import com.drew.imaging.ImageProcessingException
import com.netease.community.livephoto.data.LivePhotoInfo
import java.io.IOException

/**
 * 实况照片解析与合成的统一接口
 */
interface LivePhotoHandler {
    /**
     * Off by default; a scheme must override this to report itself enabled.
     */
    val enabled: Boolean get() = false

    val specialFileKeys: Array<String> get() = arrayOf()

    /**
     * 判断当前sdk版本是否支持
     */
    fun isSdkSupported(): Boolean
    /**
     * 是否支持拆分
     */
    val splitSupported: Boolean
    /**
     * 从 Uri 中获取实况照片信息
     */
    @Throws(ImageProcessingException::class, IOException::class)
    fun readInfoFromUri(context: Context, uri: Uri): LivePhotoInfo?

    /**
     * 从本地文件中获取实况照片信息
     */
    @Throws(ImageProcessingException::class, IOException::class)
    fun readInfoFromPath(context: Context, path: String): LivePhotoInfo?
    @Throws(XMPException::class, IOException::class)
    fun readInfoFromCursor(context: Context, uri: Uri, cursor: Cursor): LivePhotoInfo? = null
    /**
     * 拆分实况图片视频
     * 目标路径由调用方指定
     */
    @Throws(IOException::class)
    fun splitLivePhoto(context: Context, livePhoto: LivePhotoInfo, imageSavePath: String, videoSavePath: String): Boolean

    /**
     * 将图片与视频合成实况
     */
    @Throws(XMPException::class, IOException::class)
    fun writeLivePhoto(context: Context, imagePath: String, videoPath: String, savePath: String, insertAlbum: Boolean): Boolean
}
