/*
 * Saves images, videos and live photos into the device album, either fetching them over the
 * network or copying them from local URIs. The public entry points wrap each request in a
 * DownloadItem and pass it through requestStoragePermission. They then run downloadMediaItem or
 * downloadMediaFromLocal on an IO coroutine in the application scope. Each path returns a
 * (success, message) pair, and the caller turns it into a toast on the main thread. Network paths
 * check the URL, connectivity and free space before any transfer, and they stage intermediate
 * files in the image_download and video_download cache directories.
 */
package com.netease.community.utils

import android.net.Uri
import android.os.Environment
import android.os.StatFs
import androidx.fragment.app.FragmentActivity
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.call.Priority
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import app.R
import com.netease.community.biz.bean.AddWaterMarkResponseBean
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.modules.edit.image.tools.ImageTool
import com.netease.community.utils.MediaDownloadHelper.MediaDownloadType.Image
import com.netease.community.utils.MediaDownloadHelper.MediaDownloadType.LivePhoto
import com.netease.community.utils.MediaDownloadHelper.MediaDownloadType.Video
import com.netease.newsreader.common.album.util.AlbumSaveUtils
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.newsreader.support.utils.sys.SdkVersion
import app.file.FileTypeUtils
import http.DownloadHttpClient
import glide.mediastore.ImageLoaderImpl
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Request
import request.ConfiguredRequest
import app.request2.RequestDefine
import volley.VolleyManager
import app.util3.JsonUtils
import app.net.NetworkUtils

object MediaDownloadHelper {

    /**
     * Built on first use by downloadFile and then shared by every later call; the image and
     * live-photo image paths use other loaders instead.
     */
    private val httpClient by lazy { createHttpClient() }

    private fun createHttpClient() = DownloadHttpClient()

    // Storage permission is only requested below Android Q
    private fun requestStoragePermission(activity: FragmentActivity, onPermissionGrant: () -> Unit) {
        // On Q and above the callback runs at once, with no dialog. Below Q it runs only if the
        // permission is enabled after the request; otherwise the user gets the storage explanation
        // toast and nothing is downloaded.
        if (SdkVersion.isQ()) {
            onPermissionGrant()
        } else {
            PermissionConfigManager.requestPermission(PermissionConfig.STORAGE, activity, true) {
                if (PermissionConfig.STORAGE.enable) {
                    onPermissionGrant()
                } else {
                    ToastUtils.showToastFromRes(Core.context(), R.string.biz_android_m_permission_storage_detail)
                }
            }
        }
    }

    /**
     * Whatever the outcome, the message half of the pair is toasted, so every failure branch below
     * must supply a readable message. The coroutine runs in the application scope, so the download
     * continues after the activity is gone.
     */
    fun downloadSingleMedia(activity: FragmentActivity, downloadItem: DownloadItem) {
        requestStoragePermission(activity) {
            App.getInstance().scope.launch(Dispatchers.IO) {
                // The when needs no else because DownloadItem is sealed and has exactly these two
                // implementations.
                val result = when (downloadItem) {
                    is MediaDownloadItem -> downloadMediaItem(downloadItem)
                    is LocalDownloadItem -> downloadMediaFromLocal(downloadItem)
                }

                withContext(Dispatchers.Main) {
                    ToastUtils.showToast(Core.context(), result.second)
                }
            }
        }
    }

    fun downloadVideo(activity: FragmentActivity, videoUrl: String?) {
        // Video downloads ignore the watermark flag and docId, so the defaults here have no effect
        // on them.
        downloadSingleMedia(activity, MediaDownloadItem(type = Video, url = videoUrl))
    }

    fun downloadImage(activity: FragmentActivity, imageUrl: String?) {
        downloadSingleMedia(activity, MediaDownloadItem(type = Image, url = imageUrl))
    }

    fun downloadLivePhoto(activity: FragmentActivity, livePhoto: NetLivePhoto?) {
        downloadSingleMedia(activity, MediaDownloadItem(type = LivePhoto, livePhoto = livePhoto))
    }

    /**
     * Items are processed one after another inside a single coroutine, and only the Boolean half
     * of each result is kept. The per-item messages are dropped in favour of one summary toast.
     */
    fun downloadMedias(activity: FragmentActivity, downloadItems: List<DownloadItem>) {
        if (downloadItems.isEmpty()) {
            return
        }
        // This toast appears before the permission request, so it shows even when the permission
        // is then denied.
        ToastUtils.showToast(Core.context(), "正在下载")
        requestStoragePermission(activity) {
            App.getInstance().scope.launch(Dispatchers.IO) {
                val resultList = downloadItems.map { downloadItem ->
                    when (downloadItem) {
                        is MediaDownloadItem -> downloadMediaItem(downloadItem).first
                        is LocalDownloadItem -> downloadMediaFromLocal(downloadItem).first
                    }
                }

                // For example, results [true, false] give success=false and failed=false, which
                // selects the partial-failure toast. An all-false list selects the total-failure
                // toast.
                val success = resultList.all { it }
                val failed = resultList.none { it }

                withContext(Dispatchers.Main) {
                    ToastUtils.showToast(Core.context(), if (success) "下载成功" else if (failed) "出了点错误，下载失败" else "出了点错误，部分下载失败")
                }
            }
        }
    }

    /**
     * The getter builds a new File and calls mkdirs on every access, so the folder is recreated if
     * the cache has been cleared in between.
     */
    val imageDownloadDirectory: File
        get() = File("${Core.context().cacheDir.absolutePath}/image_download").apply { mkdirs() }

    val videoDownloadDirectory: File
        get() = File("${Core.context().cacheDir.absolutePath}/video_download").apply { mkdirs() }

    /**
     * Names come only from nanoTime, so two files created back to back, as in the live-photo
     * branch, still get distinct names.
     */
    private fun createImageFile() = File(imageDownloadDirectory, "${System.nanoTime()}.jpg")

    private fun createVideoFile() = File(videoDownloadDirectory, "${System.nanoTime()}.mp4")

    /**
     * hashCode may be negative, which yields names such as 123456_-98765.jpg. The nanoTime prefix
     * keeps repeated downloads of one URL from overwriting each other.
     */
    private fun getImageFileName(imageUrl: String) = "${System.nanoTime()}_${imageUrl.hashCode()}.jpg"

    private fun getVideoFileName(videoUrl: String) = "${System.nanoTime()}_${videoUrl.hashCode()}.mp4"

    private fun getAvailableStorageBytes(): Long {
        val statFs = StatFs(Environment.getDataDirectory().path)
        // Free space is measured on the data partition, which holds the cache directories used for
        // staging, not on external storage.
        return statFs.availableBlocksLong * statFs.blockSizeLong
    }

    private fun Uri.copyToFile(file: File) {
        // If the resolver returns no descriptor, nothing is opened and the target file is never
        // created. Callers then see !exists() and report failure.
        Core.context().contentResolver.openFileDescriptor(this, "r")?.use { pfd ->
            FileInputStream(pfd.fileDescriptor).use { input ->
                FileOutputStream(file).use { output ->
                    input.channel.transferTo(0, input.channel.size(), output.channel)
                }
            }
        }
    }

    /**
     * Fetches url into savePath and returns the file, or null on any failure. The blocking execute
     * runs on the caller's thread inside the suspend block, so callers wrap it in Dispatchers.IO.
     */
    suspend fun downloadFile(url: String, savePath: String): File? {
        val file = File(savePath)
        val call = httpClient.client.newCall(Request.Builder().url(url).build())
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation {
                // Cancelling the coroutine cancels the OkHttp call, which makes the blocked
                // execute throw and ends the function through the failure branch.
                call.cancel()
            }
            runCatching {
                call.execute().use { response ->
                    val body = response.body ?: throw IOException("body is null")
                    // A reported length of 0 is rejected, and so is -1, which OkHttp returns when
                    // the length is unknown. Responses without a declared size therefore count as
                    // failures.
                    if (body.contentLength() <= 0) {
                        throw IOException("content length is 0")
                    } else {
                        // The body is streamed through a 16 KB buffer rather than read whole, so
                        // large videos never sit in memory at once.
                        val byteArray = ByteArray(16384)
                        file.outputStream().use { output ->
                            body.byteStream().use { inputStream ->
                                var len: Int
                                while (inputStream.read(byteArray).also { len = it } != -1) {
                                    output.write(byteArray, 0, len)
                                }
                            }
                        }
                        continuation.resume(file)
                    }
                }
            }.onFailure {
                NTLog.e("MediaDownloadHelper", it)
                // A partially written file is removed so that an interrupted transfer never leaves
                // a truncated video behind.
                if (file.exists()) {
                    file.delete()
                }
                continuation.resume(null)
            }
        }
    }

    /**
     * The checks run in a fixed order (missing URL, then no network, then low space), and the
     * first one that fails decides the message.
     */
    private suspend fun downloadImageFromNet(imageUrl: String?, downloadWithWatermark: Boolean, docId: String?): Pair<Boolean, String> {
        if (imageUrl.isNullOrEmpty()) {
            return false to Core.context().getString(R.string.biz_pic_download_failed)
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            return false to Core.context().getString(R.string.biz_download_no_network)
        }
        if (!hasEnoughSpace()) {
            return false to Core.context().getString(R.string.biz_download_no_enough_space)
        }
        return withContext(Dispatchers.IO) {
            runCatching {
                var downloadImageUrl = imageUrl
                // With a watermark, the server is asked for a watermarked copy of the original
                // URL, and that copy is what gets downloaded. Without one, the original URL is
                // fetched directly.
                if (downloadWithWatermark) {
                    val response = VolleyManager.requestSyncOrNull(ConfiguredRequest<NGBaseDataBean<AddWaterMarkResponseBean>>(
                        RequestDefine.reportOriginalUrl(imageUrl, docId ?: "")
                    ) {
                        if (it.isNullOrEmpty()) null else JsonUtils.fromJsonToken(it, object : TypeToken<NGBaseDataBean<AddWaterMarkResponseBean>>() {})
                    })
                    downloadImageUrl = response?.data?.imageUrl
                    if (downloadImageUrl.isNullOrEmpty()) {
                        // The server's own message is preferred. A null or empty msg falls back to
                        // the generic picture-failure string.
                        return@withContext false to (response?.msg ?: "").ifEmpty { Core.context().getString(R.string.biz_pic_download_failed) }
                    }
                    downloadImageUrl = response?.data?.imageUrl ?: downloadImageUrl
                }
                // The file comes from the image loader's download pipeline rather than from
                // downloadFile, with HIGH priority. It is saved to the album straight from where
                // the loader puts it.
                val file = ImageLoaderImpl.getInstance().loadUrlWithFlag(ImageLoaderImpl.getInstance().defaultSession, downloadImageUrl, false).priority(Priority.HIGH).download().execute()
                if (!file.exists()) {
                    false to Core.context().getString(R.string.biz_pic_download_failed)
                } else {
                    // The GIF flag is judged from the final URL, so a watermarked URL decides the
                    // format when one was fetched.
                    AlbumSaveUtils.saveImage(Core.context(), file, isGif = FileTypeUtils.isGif(downloadImageUrl))
                    true to Core.context().getString(R.string.biz_pic_download_successed)
                }
            }.onFailure {
                NTLog.e("MediaDownloadHelper", it)
            }.getOrElse {
                // Any exception thrown in the block is logged above and turned into the generic
                // failure pair, so the caller always gets a message.
                false to Core.context().getString(R.string.biz_pic_download_failed)
            }
        }
    }

    suspend fun downloadLivePhotoImage(imageDownloadUrl: String, imageSavePath: String): File? {
        // The image is decoded to a bitmap and then re-encoded to imageSavePath. The method
        // returns null if either the load or the save yields null.
        val bitmap = ImageTool.loadImageBitmapSync(imageDownloadUrl) ?: return null
        return ImageTool.saveBitmap(bitmap, imageSavePath)?.run {
            File(this)
        }
    }

    /**
     * Same precondition order as downloadImageFromNet. Here both the still image and the video
     * must be obtained before anything is saved.
     */
    private suspend fun downloadLivePhotoFromNet(livePhoto: NetLivePhoto?, downloadWithWatermark: Boolean, docId: String?): Pair<Boolean, String> {
        if (livePhoto == null) {
            return false to Core.context().getString(R.string.biz_pic_download_failed)
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            return false to Core.context().getString(R.string.biz_download_no_network)
        }
        if (!hasEnoughSpace()) {
            return false to Core.context().getString(R.string.biz_download_no_enough_space)
        }
        return withContext(Dispatchers.IO) {
            runCatching {
                var imageDownloadUrl: String?
                var videoDownloadUrl: String?
                if (downloadWithWatermark) {
                    val response = VolleyManager.requestSyncOrNull(ConfiguredRequest<NGBaseDataBean<AddWaterMarkResponseBean>>(
                        RequestDefine.reportLiveDoc(livePhoto.livePhotoId ?: "", docId ?: "")
                    ) {
                        if (it.isNullOrEmpty()) null else JsonUtils.fromJsonToken(it, object : TypeToken<NGBaseDataBean<AddWaterMarkResponseBean>>() {})
                    })
                    // The watermark response must supply both an image URL and a video URL. If
                    // either is missing, the whole live photo fails.
                    imageDownloadUrl = response?.data?.imageUrl
                    videoDownloadUrl = response?.data?.videoUrl
                    if (imageDownloadUrl.isNullOrEmpty() || videoDownloadUrl.isNullOrEmpty()) {
                        NTLog.i("MediaDownloadHelper", "downloadLivePhotoFromNet failed: response is null")
                        return@withContext false to (response?.msg ?: "").ifEmpty { Core.context().getString(R.string.biz_pic_download_failed) }
                    }
                } else {
                    imageDownloadUrl = livePhoto.url
                    videoDownloadUrl = livePhoto.videoUrl
                }
                // This check covers the non-watermark branch, where the NetLivePhoto may lack
                // either URL.
                if (imageDownloadUrl.isNullOrEmpty() || videoDownloadUrl.isNullOrEmpty()) {
                    false to Core.context().getString(R.string.biz_pic_download_failed)
                } else {
                    // Both parts of the live photo are kept in the image download directory
                    val imageDownloadFile = downloadLivePhotoImage(imageDownloadUrl, File(imageDownloadDirectory, getImageFileName(imageDownloadUrl)).absolutePath)
                    // The video part is staged in the image directory as well, which gives it a
                    // name of the form nanoTime_hash.mp4 there.
                    val videoDownloadFile = downloadFile(videoDownloadUrl, File(imageDownloadDirectory, getVideoFileName(videoDownloadUrl)).absolutePath)
                    if (imageDownloadFile == null || !imageDownloadFile.exists() || videoDownloadFile == null || !videoDownloadFile.exists()) {
                        false to Core.context().getString(R.string.biz_pic_download_failed)
                    } else {
                        // This extra file is handed to saveLivePhoto as a working path and deleted
                        // right after the call. The two downloaded parts are deleted at the same
                        // point.
                        val tempFile = createImageFile()
                        val result = NtesLivePhotoUtils.saveLivePhoto(Core.context(),
                            imageDownloadFile.absolutePath, videoDownloadFile.absolutePath, tempFile.absolutePath, true)
                        tempFile.delete()
                        imageDownloadFile.delete()
                        videoDownloadFile.delete()
                        // The Boolean returned by saveLivePhoto decides both the success flag and
                        // which message string is used.
                        result to Core.context().getString(if (result) R.string.biz_pic_download_successed else R.string.biz_pic_download_failed)
                    }
                }
            }.onFailure {
                NTLog.e("MediaDownloadHelper", it)
            }.getOrElse {
                false to Core.context().getString(R.string.biz_pic_download_failed)
            }
        }
    }

    private suspend fun downloadVideoFromNet(url: String?): Pair<Boolean, String> {
        if (url.isNullOrEmpty()) {
            return false to Core.context().getString(R.string.biz_video_download_failed)
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            return false to Core.context().getString(R.string.biz_download_no_network)
        }
        if (!hasEnoughSpace()) {
            return false to Core.context().getString(R.string.biz_download_no_enough_space)
        }
        return withContext(Dispatchers.IO) {
            runCatching {
                val file = downloadFile(url, File(videoDownloadDirectory, getVideoFileName(url)).absolutePath)
                // exists is true only when file is non-null, so the !! below is reached only with
                // a real file.
                val exists = file?.exists() ?: false
                if (exists) {
                    AlbumSaveUtils.saveVideo(Core.context(), file!!)
                }
                // On success the staged video in videoDownloadDirectory is not deleted here; it
                // stays in the cache directory after the album save.
                exists to Core.context().getString(if (exists) R.string.biz_video_download_successed else R.string.biz_video_download_failed)
            }.onFailure {
                NTLog.e("MediaDownloadHelper", it)
            }.getOrElse {
                false to Core.context().getString(R.string.biz_video_download_failed)
            }
        }
    }

    /**
     * Unlike the network paths, this one skips the connectivity check and checks only free space,
     * because the source is already on the device.
     */
    private suspend fun downloadMediaFromLocal(downloadItem: LocalDownloadItem): Pair<Boolean, String> {
        if (!hasEnoughSpace()) {
            return false to Core.context().getString(R.string.biz_download_no_enough_space)
        }
        return withContext(Dispatchers.IO) {
            when (downloadItem.type) {
                Image, Video -> {
                    val downloadSuccess = runCatching {
                        if (downloadItem.localUri == null) {
                            false
                        } else {
                            val file = when {
                                downloadItem.localUri.scheme?.startsWith("file") == true -> downloadItem.localUri.path?.run { File(this) }
                                downloadItem.localUri.scheme?.startsWith("content") == true -> (if (downloadItem.type == Image) createImageFile() else createVideoFile()).apply {
                                    deleteOnExit()
                                    downloadItem.localUri.copyToFile(this)
                                }
                                else -> File(downloadItem.localUri.toString())
                            }
                            if (file == null || !file.exists()) {
                                false
                            } else {
                                if (downloadItem.type == Image) {
                                    AlbumSaveUtils.saveImage(Core.context(), file)
                                } else {
                                    AlbumSaveUtils.saveVideo(Core.context(), file)
                                }
                                // Only the cache copy made for a content URI is deleted. A
                                // file-scheme source belongs to the caller and is left alone.
                                if (downloadItem.localUri.scheme?.startsWith("content") == true) file.delete()
                                true
                            }
                        }
                    }.getOrElse {
                        // Exceptions in this branch become a plain false without being logged,
                        // whereas the LivePhoto branch below logs them.
                        false
                    }
                    downloadSuccess to if (downloadItem.type == Image) {
                        Core.context().getString(if (downloadSuccess) R.string.biz_pic_download_successed else R.string.biz_pic_download_failed)
                    } else {
                        Core.context().getString(if (downloadSuccess) R.string.biz_video_download_successed else R.string.biz_video_download_failed)
                    }
                }
                LivePhoto -> {
                    val downloadSuccess = runCatching {
                        if (downloadItem.livePhoto == null) {
                            false
                        } else {
                            val imageSaveFile = createImageFile()
                            val videoSaveFile = createVideoFile()
                            val tempSaveFile = createImageFile()
                            // The && short-circuits: if writing the image and video parts fails,
                            // saveLivePhoto is not attempted. The three staging files are deleted
                            // in both cases.
                            val saved = NtesLivePhotoUtils.saveLivePhotoInfo(Core.context(), downloadItem.livePhoto, imageSaveFile.absolutePath, videoSaveFile.absolutePath) &&
                                NtesLivePhotoUtils.saveLivePhoto(Core.context(), imageSaveFile.absolutePath, videoSaveFile.absolutePath, tempSaveFile.absolutePath, true)
                            imageSaveFile.delete()
                            videoSaveFile.delete()
                            tempSaveFile.delete()
                            saved
                        }
                    }.getOrElse {
                        NTLog.e("MediaDownloadHelper", it)
                        false
                    }
                    downloadSuccess to Core.context().getString(if (downloadSuccess) R.string.biz_pic_download_successed else R.string.biz_pic_download_failed)
                }
            }
        }
    }

    private suspend fun downloadMediaItem(downloadItem: MediaDownloadItem): Pair<Boolean, String> {
        // A plain dispatch on the type; the watermark flag and docId reach only the image and
        // live-photo paths.
        return when (downloadItem.type) {
            Image -> downloadImageFromNet(downloadItem.url, downloadItem.downloadWithWatermark, downloadItem.docId)
            LivePhoto -> downloadLivePhotoFromNet(downloadItem.livePhoto, downloadItem.downloadWithWatermark, downloadItem.docId)
            Video -> downloadVideoFromNet(downloadItem.url)
        }
    }

    /**
     * The threshold is strictly greater than 100 MiB, which is 104,857,600 bytes. For example,
     * 25,600 free blocks of 4,096 bytes equal exactly that amount and still fail the check.
     */
    fun hasEnoughSpace() = getAvailableStorageBytes() > (100 * 1024 * 1024)

    enum class MediaDownloadType {
        Image,
        LivePhoto,
        Video,
    }

    /**
     * localUri is used for Image and Video, and livePhoto for LivePhoto. The field the type does
     * not use is ignored, and a null in the one it does use yields a failure.
     */
    data class LocalDownloadItem(val type: MediaDownloadType, val localUri: Uri? = null, val livePhoto: LivePhotoInfo? = null) : DownloadItem

    /**
     * url and docId default to an empty string, which the image and video paths treat like null
     * and reject immediately. A missing docId is sent as an empty string in watermark requests.
     */
    data class MediaDownloadItem(val type: MediaDownloadType, val url: String? = "",
                                 val livePhoto: NetLivePhoto? = null, val downloadWithWatermark: Boolean = false, val docId: String? = "") : DownloadItem

    /**
     * Sealed so that the when expressions over download items stay exhaustive without an else
     * branch.
     */
    sealed interface DownloadItem
}
