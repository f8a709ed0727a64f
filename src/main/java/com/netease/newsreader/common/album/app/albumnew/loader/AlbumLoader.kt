/*
 * Loads album folders and paged media files from two lazily built loaders, one for images and one
 * for videos. Each public call checks the storage permission first and returns an empty list if it
 * is off. The work then runs on the IO dispatcher. Both loaders receive the same sort column and
 * the same filters. Live-photo detection is a separate pass that the caller runs on files it has
 * already loaded.
 */
package com.netease.newsreader.common.album.app.albumnew.loader

import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.AlbumFolder
import com.netease.newsreader.common.album.Predicate2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AlbumLoader(
    private val filterVisibility: Boolean, // 是否过滤隐藏的文件
    private val sizeFilter: Predicate2<Long>?, // 媒体大小过滤器。
    private val widthFilter: Predicate2<Long>?, // 媒体宽过滤器。
    private val heightFilter: Predicate2<Long>?, // 媒体高过滤器。
    private val mimeFilter: Predicate2<String>?, // 媒体类型过滤器。
    private val durationFilter: Predicate2<Long>? // 视频时长过滤器。
) {
    companion object {
        private const val TAG = "AlbumLoader"
    }

    /**
     * All is only read by loadDirs; loadFiles picks images or videos from a Boolean instead.
     */
    enum class MediaType {
        Image,
        Video,
        All
    }

    // 排序参数
    private val sortColumn: String = "date_modified"

    /**
     * Built on first access through the dirsLoader delegate, so the image loader is only created
     * once images are requested. It then stays shared for every later call.
     */
    private val dirsLazy = lazy {
        MediaStoreImageLoader(
            sortColumn,
            filterVisibility,
            sizeFilter,
            widthFilter,
            heightFilter,
            mimeFilter,
            durationFilter
        )
    }

    /**
     * Read through filesLoader for every video request, both for folders and for files.
     */
    private val filesLazy = lazy {
        VideoAlbumLoader(
            sortColumn,
            filterVisibility,
            sizeFilter,
            widthFilter,
            heightFilter,
            mimeFilter,
            durationFilter
        )
    }

    private fun hasStoragePermission(): Boolean {
        return PermissionConfig.STORAGE.enable
    }

    /**
     * Builds the synthetic folder that heads the list, with bucketId 0 and isChecked true. Only
     * its name depends on the type; for example, Video uses the all-videos string.
     */
    private fun buildTypeDir(type: MediaType): AlbumFolder {
        return AlbumFolder().apply {
            bucketId = 0
            name = when (type) {
                MediaType.All -> Core.context().getString(ResourceIds.album_all_images_videos)
                MediaType.Image -> Core.context().getString(ResourceIds.album_all_images)
                MediaType.Video -> Core.context().getString(ResourceIds.album_all_videos)
            }
            isChecked = true
        }
    }

    private val dirsLoader: MediaStoreImageLoader by dirsLazy
    private val filesLoader: VideoAlbumLoader by filesLazy

    /**
     * The result always starts with the synthetic folder, followed by whatever collectFolders
     * appends. For All, image folders come before video folders because of the call order.
     */
    suspend fun loadDirs(type: MediaType): List<AlbumFolder> {
        if (!hasStoragePermission()) {
            NTLog.i(TAG, "loadDirs: storage permission denied.")
            return emptyList()
        }
        return withContext(Dispatchers.IO) {
            val allDirs = mutableListOf<AlbumFolder>()
            allDirs.add(buildTypeDir(type))
            val startTime = System.currentTimeMillis()
            when (type) {
                MediaType.Image -> dirsLoader.collectFolders(allDirs)
                MediaType.Video -> filesLoader.collectFolders(allDirs)
                MediaType.All -> {
                    dirsLoader.collectFolders(allDirs)
                    filesLoader.collectFolders(allDirs)
                }
            }
            val costTime = System.currentTimeMillis() - startTime
            NTLog.i(TAG, "loadDirs: scan dirs cost = $costTime")
            allDirs
        }
    }

    /**
     * Offset and limit are passed straight to queryAlbumFiles. The permission check runs before
     * the dispatcher switch, so a denied call never leaves the caller's thread.
     */
    suspend fun loadFiles(isVideo: Boolean, offset: Int, limit: Int, processLivePhoto: Boolean): List<AlbumFile> {
        if (!hasStoragePermission()) {
            NTLog.i(TAG, "loadFiles : storage permission denied.")
            return emptyList()
        }
        return withContext(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()
            val loader = if (isVideo) filesLoader else dirsLoader
            // Only the image loader takes the live-photo flag. The flag is set on the shared lazy
            // instance, so it carries over to later calls until a new call sets it again.
            if (loader is MediaStoreImageLoader) {
                loader.setLivePhotoEnabled(processLivePhoto)
            }
            val albumFiles = loader.queryAlbumFiles(offset, limit)
            val costTime = System.currentTimeMillis() - startTime
            val type = if (isVideo) MediaType.Video else MediaType.Image
            val count = albumFiles.size
            NTLog.i(
                TAG,
                "loadFiles: type = $type, offset = $offset, limit = $limit, count = $count, time = $costTime"
            )
            albumFiles
        }
    }

    /**
     * Keeps only images (mediaType 1) that are neither GIFs nor already marked as live photos, and
     * drops every other item. Each kept item is updated in place, so the returned entries are the
     * same objects as those passed in.
     */
    suspend fun queryIsLivePhotos(albumFiles: List<AlbumFile>): List<AlbumFile> {
        return withContext(Dispatchers.IO) {
            albumFiles.mapNotNull {
                if (!it.isLivePhoto && !it.isGif && it.mediaType == 1) {
                    // The file path is preferred; the URI is used only when the path is null or
                    // empty.
                    val info = if (it.mediaPath.isNullOrEmpty()) {
                        NtesLivePhotoUtils.getLivePhotoInfoFromUri(Core.context(), it.mediaUri)
                    } else {
                        NtesLivePhotoUtils.getLivePhotoInfoFromPath(Core.context(), it.mediaPath)
                    }
                    // Kept items with no live-photo info stay in the result, with isLivePhoto set
                    // to false.
                    it.isLivePhoto = info != null
                    it.livePhotoInfo = info
                    it
                } else {
                    null
                }
            }
        }
    }
}
