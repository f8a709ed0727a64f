/*
 * Holds one shared, ordered list of media beans for the publish flow and derives a publish mode
 * from its first entry. Each method that replaces the list rebuilds it from the new input, reuses
 * matching existing beans to keep their source type, colour or edit state, and then calls
 * updateMode so that music-photo mode stays set. prepareMedia repoints local media at files in the
 * draft cache. startPreProcessing queues uploads in the background under the tag "TASK_TAG", which
 * cancelUploads cancels. mediaList has no locking of its own, so background work only reads
 * snapshots taken with toList().
 */
package com.netease.community.modules.publishnew

import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.thirdsdk.api.uploader.PreUploadType
import com.netease.newsreader.common.thirdsdk.api.uploader.PublishPreUploadHelper
import app.publish.draft.DraftCacheManager
import app.io.FileUtil
import app.imageedit.ImageEditItem
import java.io.File

class PublishMediaManager {

    companion object {
        @Volatile
        private var instance: PublishMediaManager? = null

        @JvmStatic
        fun get(): PublishMediaManager {
            // Double-checked locking: the fast path reads the volatile field without a lock, and
            // only a null result takes the lock and checks again, so concurrent first calls still
            // create one instance.
            return instance ?: synchronized(this) {
                instance ?: PublishMediaManager().also { instance = it }
            }
        }

        /**
         * getMode returns these values, and getModeName maps 2, 3 and 4 to names and every other
         * value, including 1, to an empty string.
         */
        private const val MODE_SINGKE_IMAGE = 1
        private const val MODE_IMAGE = 2
        private const val MODE_VIDEO = 3
        private const val MODE_MUSIC_PHOTOS = 4
    }

    /**
     * The list order is the publish order, and updateMode looks only at the first element.
     */
    private val mediaList = mutableListOf<PublishMediaBean>()
    private var publishMode = MODE_SINGKE_IMAGE

    fun resetMode() {
        publishMode = MODE_SINGKE_IMAGE
    }

    fun replaceMediaList(mediaInfos: List<PublishMediaBean>) {
        mediaList.clear()
        mediaList.addAll(mediaInfos)
        // Passing the current music-photo state keeps that mode set across list changes, and only
        // resetMode or clearAll leaves it.
        updateMode(publishMode == MODE_MUSIC_PHOTOS)
    }

    // 需要共享相同AlbumFile的属性：mediaFromType,bgColor
    fun updateMediaList(mediaInfos: List<PublishMediaBean>) {
        // 浅拷贝
        val destList = mediaInfos.toMutableList()
        // Each incoming bean is matched to an existing one by originAlbumFile equality and takes
        // its mediaFromType and bgColor. The incoming bean objects themselves are changed, and
        // beans with no match keep their own values.
        for (cur in destList) {
            val sameMediaInfo = mediaList.find { it.originAlbumFile == cur.originAlbumFile }
            if (sameMediaInfo != null) {
                cur.mediaFromType = sameMediaInfo.mediaFromType
                cur.bgColor = sameMediaInfo.bgColor
            }
        }

        // The list is cleared only after the loop, because the lookup above searches the old
        // contents.
        mediaList.clear()
        mediaList.addAll(destList)
        updateMode(publishMode == MODE_MUSIC_PHOTOS)
    }

    //根据类型替换给定的替换
    fun replaceMediaOfType(type: String, mediaInfos: List<PublishMediaBean>) {
        // For example, a list [A(x), B(y), C(x)] replaced with type x and [D] becomes [D, B],
        // because the new beans go to the front.
        mediaList.removeIf { it.mediaFromType == type }
        mediaList.addAll(0, mediaInfos)
        updateMode(publishMode == MODE_MUSIC_PHOTOS)
    }

    //albumFile覆盖
    fun setAlbumFiles(mediaInfos: List<AlbumFile>) {
        val destList = mutableListOf<PublishMediaBean>()
        // The result follows the order of the input files and reuses the existing bean when its
        // albumFile is equal. Beans whose files are not in the input are dropped.
        for (cur in mediaInfos) {
            val findBean = mediaList.find { it.albumFile == cur }
            if (findBean != null) {
                destList.add(findBean)
            } else {
                destList.add(PublishMediaBean.fromAlbumFile(cur))
            }
        }

        mediaList.clear()
        mediaList.addAll(destList)
        updateMode(publishMode == MODE_MUSIC_PHOTOS)
    }

    //albumFile覆盖，更新编辑信息
    fun updateEditedAlbumFiles(mediaInfos: List<AlbumFile>) {
        val destList = mutableListOf<PublishMediaBean>()
        for (editedFile in mediaInfos) {
            // 查找原图或图片组合原图匹配的数据
            val findBean =
                mediaList.find {
                    // A bean matches either on its own original file or on the original file of
                    // the first image in its image-template group.
                    it.originAlbumFile == editedFile ||
                            it.imageTemplateOriginMedias?.firstOrNull()?.originAlbumFile == editedFile
                }
            if (findBean != null) {
                val editItem = findBean.editItem
                // 动静态不相符时重新生成editItem
                if (editItem != null && !editItem.isEditAsJPG && editedFile.isLivePhoto() != editItem.originImage.isLivePhoto()) {
                    val newEditItem = editItem.copy(originImage = editedFile)
                    newEditItem.editImage = null
                    findBean.editItem = newEditItem
                }
                destList.add(findBean)
            } else {
                destList.add(PublishMediaBean.fromAlbumFile(editedFile))
            }
        }

        mediaList.clear()
        mediaList.addAll(destList)
        updateMode(publishMode == MODE_MUSIC_PHOTOS)
    }

    /**
     * For a non-empty list whose first item is neither "image" nor "video", the mode is left
     * unchanged, and an empty list falls back to single-image mode.
     */
    fun updateMode(isMusicPhotos: Boolean = false) {
        if (isMusicPhotos) {
            publishMode = MODE_MUSIC_PHOTOS
            return
        }
        //判断要进入的编辑的发文模式
        if (DataUtils.valid(mediaList)) {
            // 第一个是图片
            if (TextUtils.equals("image", mediaList.firstOrNull()?.mediaType)) {
                publishMode = MODE_IMAGE
            } else if (TextUtils.equals(
                    "video",
                    mediaList.firstOrNull()?.mediaType
                )
            ) { // 第一个是视频
                publishMode = MODE_VIDEO
            }
        } else {
            publishMode = MODE_SINGKE_IMAGE
        }
    }

    fun cancelUploads() {
        // This tag matches the one startPreProcessing puts on its background task.
        Core.task().cancel("TASK_TAG")
        PublishPreUploadHelper.cancelPreUploadTasks(PreUploadType.PUBLISH)
    }

    //处理所有图片
    fun prepareAllMedia() {
        // This runs on the calling thread over the live list and not over a snapshot.
        for (media in mediaList) {
            prepareMedia(media)
        }
    }

    //处理单个媒体信息
    fun prepareMedia(media: PublishMediaBean) {
        /**
         * 1、替换mediaUri和coverUri为本地草稿文件
         * 2、更新LivePhotoInfo
         */
        // 草稿中的uri可能是存在本地草稿上
        val mediaUri = media.mediaUri
        val coverUri = media.coverUri
        val albumFile = media.albumFile
        //对于需要更新的本地文件，同步更新
        if (albumFile != null && !media.isNet && !FileUtil.canOpenUri(mediaUri) && !TextUtils.isEmpty(
                albumFile.mediaUri?.toString()
            )
        ) {
            var remoteDraftId = PublishFlowManager.getInstance().getPublishData().localDraftId!!
            val localPath = DraftCacheManager.buildLocalPath(mediaUri, remoteDraftId)
            if (localPath != null) {
                val localFile = File(localPath)
                // The paths are swapped only when the cached file exists. The album file and the
                // bean then share the same new URI.
                if (localFile.exists()) {
                    albumFile.mediaPath = localPath
                    albumFile.mediaUri = FileUtil.toUri(localFile)
                    media.mediaUri = albumFile.mediaUri

                    if (!media.isNet && media.isLivePhoto) {
                        val livePhotoInfo =
                            NtesLivePhotoUtils.getLivePhotoInfoFromPath(
                                Core.context(),
                                localPath //这里需要用已经替换启用了的path
                            )
                        albumFile.livePhotoInfo = livePhotoInfo
                    }
                }
            }

            //对于coverUri使用与MediaUri不同的Uri则继续检测下
            if (mediaUri?.toString() != coverUri?.toString() && !TextUtils.isEmpty(
                    coverUri?.toString()
                )
            ) {
                remoteDraftId = PublishFlowManager.getInstance().getPublishData().localDraftId!!
                val coverLocalPath = DraftCacheManager.buildLocalPath(coverUri, remoteDraftId)
                if (coverLocalPath != null) {
                    val coverLocal = File(coverLocalPath)
                    if (coverLocal.exists()) {
                        media.coverUri = FileUtil.toUri(coverLocal)
                    }
                }
            }
        }

        //针对排版，重采样数据嵌套一层
        (media.originMedia)?.let { prepareMedia(it) }
        if (!media.layoutOriginMedias.isNullOrEmpty()) {
            media.layoutOriginMedias?.forEach { prepareMedia(it) }
        }
    }

    fun clearAll() {
        mediaList.clear()
        updateMode()
    }

    fun openComposer(activity: FragmentActivity?, function: () -> Unit) {
        // With no activity or an empty list, the callback runs at once. Otherwise it runs after
        // the composer's results are merged through updateMediaList.
        if (activity != null && mediaList.isNotEmpty()) {
            val composerMedia = ComposerMedia(activity, getEditItems()) { imageEditItems ->
                val donePublishBeans = PublishMediaBean.fromEditImages(imageEditItems)
                updateMediaList(donePublishBeans)
                function.invoke()
            }
            composerMedia.startComposeMedia()
        } else {
            function.invoke()
        }
    }

    fun getModeName(): String {
        return when (publishMode) {
            MODE_IMAGE -> "img"
            MODE_VIDEO -> "video"
            MODE_MUSIC_PHOTOS -> "musicPhotos"
            else -> ""
        }
    }

    fun getEditItems(): List<ImageEditItem> {
        // One item is produced per bean in list order. Beans without an editItem get a fresh one
        // whose editability comes from isSupportEdit.
        return mediaList.map {
            it.editItem
                ?: ImageEditItem(
                    originImage = it.originAlbumFile,
                    isEditable = it.originAlbumFile.isSupportEdit()
                )
        }
    }

    fun getMediaList(): List<PublishMediaBean> {
        // The live mutable list is returned under a read-only type, so callers see later changes.
        return mediaList
    }

    fun getMode(): Int {
        return publishMode
    }

    fun removeLocalDraftsAsync() {
        // The snapshot keeps the background task from reading the list while it is changed on the
        // calling side.
        val mediaSnapshot = mediaList.toList()
        Core.task().call {
            DraftCacheManager.buildDraftUris(
                mediaSnapshot,
                PublishFlowManager.getInstance().getPublishData().localDraftId
            )
        }.enqueue()
    }

    /**
     * 发文图片item预处理入口
     */
    fun startPreProcessing() {
        NTLog.i("PublishMediaManager", "preProcessing 图片预处理, 下载/上传")
        val mediaSnapshot = mediaList.toList()
        // The tag lets cancelUploads cancel this task.
        Core.task().tag("TASK_TAG").call {
            val uploadList = mutableListOf<Uri?>()
            for (publishMediaBean in mediaSnapshot) {
                uploadList.addAll(collectUploadUris(publishMediaBean))

                // 原始数据
                val originMedia = publishMediaBean.originMedia
                // The origin is collected only when its URI string differs from the bean's own, so
                // the same media is not listed twice for one bean.
                if (originMedia != null && publishMediaBean.mediaUri.toString() != originMedia.mediaUri.toString()) {
                    uploadList.addAll(collectUploadUris(originMedia))
                }

                //排版原始数据
                val layoutOriginMedias = publishMediaBean.layoutOriginMedias
                if (layoutOriginMedias != null && layoutOriginMedias.isNotEmpty()) {
                    publishMediaBean.layoutOriginMedias?.forEach { it ->
                        uploadList.addAll(
                            collectUploadUris(it)
                        )
                    }
                }

                // 图片组合原始数据
                val imageTemplateOriginMedias =
                    publishMediaBean.imageTemplateOriginMedias
                if (imageTemplateOriginMedias != null && imageTemplateOriginMedias.isNotEmpty()) {
                    publishMediaBean.imageTemplateOriginMedias?.forEach { it ->
                        uploadList.addAll(
                            collectUploadUris(it)
                        )
                    }
                }
            }
            // Null entries are dropped here, but duplicate URIs across beans are not removed.
            PublishPreUploadHelper.preUploadListAsync(uploadList.filterNotNull())
        }.enqueue()
    }

    //删除对应的媒体
    fun removeMediaFile(removedFile: AlbumFile) {
        // Every bean with an equal original file is removed, and updateMode is not called, so the
        // mode stays as it was.
        mediaList.removeIf { it.originAlbumFile == removedFile }
    }

    private fun collectUploadUris(publishMediaBean: PublishMediaBean): List<Uri?> {
        val list = mutableListOf<Uri?>()
        // For a live photo, the still and video parts are collected unless they are already
        // network URLs. Otherwise the external image's generated URI, the media URI and the cover
        // URI are collected. For example, a local file media URI with an https cover yields only
        // the media URI.
        if (publishMediaBean.isLivePhoto) {
            //动态图片
            val livePhotoImage = publishMediaBean.livePhotoImage
            if (livePhotoImage != null && !URLUtil.isNetworkUrl(livePhotoImage.toString())) {
                list.add(livePhotoImage)
            }

            val livePhotoVideo = publishMediaBean.livePhotoVideo
            if (livePhotoVideo != null && !URLUtil.isNetworkUrl(livePhotoVideo.toString())) {
                list.add(livePhotoVideo)
            }
        } else {
            //普通图片
            if (PublishHelper.isExternalImageUrl(publishMediaBean.mediaUri.toString())) {
                publishMediaBean.generateMediaUri()?.let {
                    list.add(it)
                }
            }

            if (publishMediaBean.mediaUri != null && !URLUtil.isNetworkUrl(
                    publishMediaBean.mediaUri.toString()
                )
            ) {
                list.add(publishMediaBean.mediaUri)
            }

            if (publishMediaBean.coverUri != null && !URLUtil.isNetworkUrl(
                    publishMediaBean.coverUri.toString()
                )
            ) {
                list.add(publishMediaBean.coverUri)
            }
        }
        return list
    }
}
