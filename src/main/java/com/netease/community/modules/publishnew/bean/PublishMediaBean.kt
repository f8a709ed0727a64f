package com.netease.community.modules.publishnew.bean

import android.net.Uri
import android.text.TextUtils
import com.netease.cm.core.Core
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.imageedit.ImageEditItem
import app.io.FileUtil
import livephoto.LivePhotoCache
import java.io.File
import java.net.URL

/**
 * One picture or video of a post being written: where it is (local or net), its cover, size and
 * live photo parts, the original it was edited from and its edit state.
 */
class PublishMediaBean {

    var mediaType: String? = null // "image" or "video"
    var mediaUri: Uri? = null
    var coverUri: Uri? = null
    var mediaWidth: Int = 0
    var mediaHeight: Int = 0
    var ratio: Float = 0f
    var coverRatio: Float? = null
    var coverWith: Long = 0
    var coverHeight: Long = 0
    var length: Long = 0 // 视频时长
    var mediaSize: Long = 0
    var mediaDuration: Long = 0
    var bgColor: String? = null
    var mediaFromType: String? = null // 媒体来源, e.g. text2img
    var isNet: Boolean = false
    var isDefault: Boolean = true // 封面未被用户修改
    var netLivePhoto: NetLivePhoto? = null
    var livePhotoInfo: LivePhotoInfo? = null
    var pos: List<PointCoord>? = null // 拼图中的位置
    var originMedia: PublishMediaBean? = null // 编辑前的原图
    var layoutOriginMedias: List<PublishMediaBean>? = null // 拼图的原图
    var imageTemplateOriginMedias: List<PublishMediaBean>? = null // 图片模板的原图
    var editItem: ImageEditItem? = null

    @Transient
    private var file: AlbumFile? = null

    @Transient
    private var livePhotoCache: LivePhotoCache? = null

    /**
     * The album file of this media: the one it was made from, else one built from the fields on
     * first use and kept, so changes made to it stay with this bean.
     */
    var albumFile: AlbumFile
        get() = file ?: buildAlbumFile().also { file = it }
        set(value) {
            file = value
        }

    /** The album file of the original, before editing. */
    val originAlbumFile: AlbumFile
        get() = originMedia?.albumFile ?: albumFile

    val isLivePhoto: Boolean
        get() = netLivePhoto != null || livePhotoInfo != null || albumFile.isLivePhoto

    /** Still image of a live photo: the net url, or the local file when it exists. */
    val livePhotoImage: Uri?
        get() {
            if (!isLivePhoto) return null
            if (isNet) return netPart(albumFile.netLivePhoto?.url ?: netLivePhoto?.url)
            return localPart(localCache()?.imagePath)
        }

    /** Video of a live photo: the net url, or the local file when it exists. */
    val livePhotoVideo: Uri?
        get() {
            if (!isLivePhoto) return null
            if (isNet) return netPart(albumFile.netLivePhoto?.videoUrl ?: netLivePhoto?.videoUrl)
            return localPart(localCache()?.videoPath)
        }

    /**
     * For an image on another site, downloads it and points mediaUri at the local copy. Returns
     * the uri to upload, null when the download fails.
     */
    fun generateMediaUri(): Uri? {
        val uri = mediaUri ?: return null
        if (!PublishHelper.isExternalImageUrl(uri.toString())) return uri
        val local = FileUtil.toUri(downloadSyncUrlToUri(uri.toString())) ?: return null
        mediaUri = local
        albumFile.mediaUri = local
        albumFile.isNet = false
        isNet = false
        return local
    }

    private fun localCache(): LivePhotoCache? {
        val info = albumFile.livePhotoInfo ?: livePhotoInfo ?: return null
        return livePhotoCache ?: LivePhotoCache(info).also { livePhotoCache = it }
    }

    private fun netPart(url: String?): Uri? = if (TextUtils.isEmpty(url)) null else Uri.parse(url)

    private fun localPart(path: String?): Uri? {
        if (TextUtils.isEmpty(path)) return null
        if (path!!.startsWith("/")) {
            val f = File(path)
            return if (f.exists()) FileUtil.toUri(f) else null
        }
        val uri = Uri.parse(path)
        return if (FileUtil.canOpenUri(uri)) uri else null
    }

    private fun buildAlbumFile(): AlbumFile {
        val result = AlbumFile()
        result.isNet = isNet
        result.mediaType = if (TextUtils.equals(MEDIA_TYPE_VIDEO, mediaType)) 2 else 1
        result.mediaUri = mediaUri
        result.thumbUri = coverUri
        result.width = mediaWidth.toLong()
        result.height = mediaHeight.toLong()
        result.duration = if (mediaDuration > 0) mediaDuration else length
        result.ratio = ratio
        result.size = mediaSize
        result.isGif = mediaUri?.toString()?.lowercase()?.endsWith(".gif") == true
        result.netLivePhoto = netLivePhoto
        result.livePhotoInfo = livePhotoInfo
        result.isLivePhoto = netLivePhoto != null || livePhotoInfo != null
        return result
    }

    companion object {
        const val MEDIA_TYPE_IMAGE = "image"
        const val MEDIA_TYPE_VIDEO = "video"

        @JvmStatic
        fun fromAlbumFile(file: AlbumFile): PublishMediaBean {
            val bean = PublishMediaBean()
            val video = file.mediaType == 2
            bean.mediaType = if (video) MEDIA_TYPE_VIDEO else MEDIA_TYPE_IMAGE
            bean.mediaUri = file.mediaUri
            bean.coverUri = if (video) file.thumbUri else file.mediaUri
            bean.mediaWidth = file.width.toInt()
            bean.mediaHeight = file.height.toInt()
            bean.ratio = file.ratio
            bean.length = file.duration
            bean.mediaDuration = file.duration
            bean.mediaSize = file.size
            bean.isNet = file.isNet
            bean.netLivePhoto = file.netLivePhoto
            bean.livePhotoInfo = file.livePhotoInfo
            bean.albumFile = file
            return bean
        }

        @JvmStatic
        fun fromAlbumFiles(files: List<AlbumFile>?): MutableList<PublishMediaBean> {
            return files.orEmpty().map { fromAlbumFile(it) }.toMutableList()
        }

        /**
         * One bean per edit item: the displayed (edited) image, with the original, the collage and
         * template originals and the edit item kept beside it.
         */
        @JvmStatic
        fun fromEditImages(items: List<ImageEditItem>?): MutableList<PublishMediaBean> {
            return items.orEmpty().map { item ->
                fromAlbumFile(item.displayImage).apply {
                    if (item.editImage != null) {
                        originMedia = fromAlbumFile(item.originImage)
                    }
                    layoutOriginMedias = item.layoutData?.images?.map { layoutItem ->
                        fromAlbumFile(layoutItem.image).apply { pos = layoutItem.pos }
                    }
                    imageTemplateOriginMedias = item.templateData?.images?.map { layoutItem ->
                        fromAlbumFile(layoutItem.image).apply { pos = layoutItem.pos }
                    }
                    editItem = item
                }
            }.toMutableList()
        }

        @JvmStatic
        fun toAlbumFiles(list: List<PublishMediaBean>?): ArrayList<AlbumFile> {
            return ArrayList(list.orEmpty().map { it.albumFile })
        }

        /** The originals that were picked, for the picker's checked selection. */
        @JvmStatic
        fun toSelectedAlbumFiles(list: List<PublishMediaBean>?): ArrayList<AlbumFile> {
            return ArrayList(list.orEmpty().map { it.originAlbumFile })
        }

        /** Shows the media's cover: a video's cover (or the video), an image itself. */
        @JvmStatic
        fun loadMediaCover(view: NTESImageView2?, bean: PublishMediaBean?) {
            if (view == null || bean == null) return
            val uri = if (TextUtils.equals(MEDIA_TYPE_VIDEO, bean.mediaType)) {
                bean.coverUri ?: bean.mediaUri
            } else {
                bean.mediaUri
            }
            if (uri != null) {
                view.loadImageFromUri(null, uri)
            }
        }

        /**
         * Downloads url into the cache folder, on the calling thread. Returns the file, null when
         * the download fails.
         */
        @JvmStatic
        fun downloadSyncUrlToUri(url: String?): File? {
            if (TextUtils.isEmpty(url)) return null
            return try {
                val dir = File(Core.context().cacheDir, "publish_download").apply { mkdirs() }
                val target = File(dir, "img_" + url.hashCode().toString().replace('-', '0'))
                URL(url).openStream().use { input ->
                    target.outputStream().use { output -> input.copyTo(output) }
                }
                target
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
