/*
 * Wraps the callback-driven album pickers and croppers from AlbumFactory as suspend functions, and
 * reads size and duration limits from the server file-selector config. Each suspend function
 * builds a request, picks dark or light AlbumWidget storage from the current theme, and then
 * suspends in suspendCoroutine until the result or cancel callback resumes it. A null return
 * therefore means the user cancelled. The limit getters fall back to fixed defaults when the
 * config or a field is null, and they convert megabyte values to bytes.
 */
package com.netease.newsreader.common.album

import android.content.Context
import android.net.Uri
import androidx.annotation.UiThread
import app.io.FileUtil
import app.serverconfig.ServerConfigManager2
import app.theme.ThemeManager2
import widget.AlbumWidget
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object AlbumPicker {
    /**
     * Returns the chosen files, or null on cancel. The caller stays suspended until the picker
     * fires one of its callbacks, because suspendCoroutine does not react to coroutine
     * cancellation.
     */
    @UiThread
    suspend fun pickImages(context:Context, maxCount:Int, supportLivePhoto:Boolean = false):List<AlbumFile>? {
        // suspendCoroutine allows only one resume, so if both callbacks fired for the same
        // request, the second resume would throw IllegalStateException.
        return suspendCoroutine { continuation ->
            AlbumFactory.createThumbnailLoader(context)
                .createMultiple()
                .setMaxCount(maxCount)
                .setMaxImageSize(getSingleImgSize())
                .setMaxVideoSize(getTotalImgSize())
                .setSingleMode(supportLivePhoto)
                .setStorage(if (ThemeManager2.getInstance().isDarkMode) {
                    // The dark-mode flag is read once, when this request is built.
                    AlbumWidget.dark(context).storage()
                } else {
                    AlbumWidget.light(context).storage()
                })
                .setResultCallback(object : Callback2<List<AlbumFile>>{
                    override fun onResult(result: List<AlbumFile>) {
                        continuation.resume(result)
                    }
                })
                .setCancelCallback(object : Callback2<String>{
                    override fun onResult(result: String?) {
                        // The cancel reason string is dropped, so null is the only cancel signal
                        // the caller gets.
                        continuation.resume(null)
                    }
                })
                .start()
        }
    }

    /**
     * Runs the cropper's createVideo flow on sourceUri and returns the output path as a Uri, or
     * null on cancel.
     */
    @UiThread
    suspend fun compressImage(context: Context, sourceUri:Uri):Uri?{
        return suspendCoroutine { continuation ->
            AlbumFactory.createCropper(context)
                .createVideo()
                .setSource(sourceUri)
                .setWidget(if (ThemeManager2.getInstance().isDarkMode) {
                    AlbumWidget.dark(context).storage()
                } else {
                    AlbumWidget.light(context).storage()
                })
                .setResultCallback(object : Callback2<String>{
                    override fun onResult(result: String) {
                        // The cropper reports a file path string, which is wrapped in a File
                        // before FileUtil turns it into a Uri.
                        val uri = FileUtil.toUri(File(result))
                        continuation.resume(uri)
                    }
                })
                .setCancelCallback(object : Callback2<String>{
                    override fun onResult(result: String?) {
                        continuation.resume(null)
                    }
                })
                .start()
        }
    }

    /**
     * The image and video counts go to setCountLimits separately. The byte and millisecond limits
     * below are read from server config on every call, so a config update takes effect on the next
     * call.
     */
    @UiThread
    suspend fun pickMixedMedia(context: Context, imageCount:Int, videoCount:Int, totalCount:Int, supportLivePhoto:Boolean): List<AlbumFile>? {
        return suspendCoroutine { continuation ->
            AlbumFactory.createPreviewLoader(context)
                .createMultiple()
                .setCountLimits(imageCount, videoCount)
                .setColumnCount(totalCount)
                .setCameraEnabled(true)
                .setAllowCapture(supportLivePhoto)
                .setThumbnailSize(getSingleImgSize())
                .setMaxFileSize(getTotalImgSize())
                .setMaxSize(getSingleVideoSize())
                .setDuration(getSingleVideoDurationLimit())
                .setStorage(if (ThemeManager2.getInstance().isDarkMode) {
                    AlbumWidget.dark(context).storage()
                } else {
                    AlbumWidget.light(context).storage()
                })
                .setResultCallback(object : Callback2<List<AlbumFile>>{
                    override fun onResult(result: List<AlbumFile>) {
                        continuation.resume(result)
                    }
                })
                .setCancelCallback(object : Callback2<String>{
                    override fun onResult(result: String?) {
                        continuation.resume(null)
                    }
                })
                .startAlbum()
        }
    }

    /**
     * Uses the video loader, passes maxCount to setColumnCount, and applies the single-video size
     * and duration limits.
     */
    @UiThread
    suspend fun pickVideos(context: Context, maxCount:Int): List<AlbumFile>? {
        return suspendCoroutine { continuation ->
            AlbumFactory.createVideoLoader(context)
                .createMultiple()
                .setColumnCount(maxCount)
                .setMaxSize(getSingleVideoSize())
                .setDuration(getSingleVideoDurationLimit())
                .setStorage(if (ThemeManager2.getInstance().isDarkMode) {
                    AlbumWidget.dark(context).storage()
                } else {
                    AlbumWidget.light(context).storage()
                })
                .setResultCallback(object : Callback2<List<AlbumFile>>{
                    override fun onResult(result: List<AlbumFile>) {
                        continuation.resume(result)
                    }
                })
                .setCancelCallback(object : Callback2<String>{
                    override fun onResult(result: String?) {
                        continuation.resume(null)
                    }
                })
                .start()
        }
    }

    suspend fun cropImage(context: Context, sourceUri: Uri, aspectX: Int, aspectY: Int):Uri? {
        return suspendCoroutine { continuation ->
            AlbumFactory.createCropper(context)
                .createImage()
                .setSource(sourceUri)
                .setAspectRatio(aspectX, aspectY)
                .setWidget(if (ThemeManager2.getInstance().isDarkMode) {
                    AlbumWidget.dark(context).storage()
                } else {
                    AlbumWidget.light(context).storage()
                })
                .setResultCallback(object : Callback2<String>{
                    override fun onResult(result: String) {
                        val uri = FileUtil.toUri(File(result))
                        continuation.resume(uri)
                    }
                })
                .setCancelCallback(object : Callback2<String>{
                    override fun onResult(result: String?) {
                        continuation.resume(null)
                    }
                })
                .startRatioCrop()
        }
    }

    /**
     * Config values are in megabytes. Converting with toLong before multiplying keeps the product
     * in Long range. With no config the result is 30 * 1024 * 1024 = 31,457,280 bytes; a
     * configured value of 10 gives 10,485,760.
     */
    fun getSingleImgSize():Long {
        return (ServerConfigManager2.getInstance().fileSelectorConfig?.singleImgSize?.toLong() ?: 30L) * 1024 * 1024 //单张图片大小限制  默认30M
    }

    /**
     * With no config the default of 300 MB is 314,572,800 bytes.
     */
    fun getTotalImgSize() :Long {
        return (ServerConfigManager2.getInstance().fileSelectorConfig?.totalImgSize?.toLong() ?: 300L) * 1024 * 1024 //图片总大小限制 默认300M
    }

    /**
     * Uses the same megabyte-to-byte conversion, with a default of 300 MB, which is 314,572,800
     * bytes.
     */
    fun getSingleVideoSize(): Long {
        return (ServerConfigManager2.getInstance().fileSelectorConfig?.singleVideoSize?.toLong() ?: 300L) * 1024 * 1024 //视频大小限制  默认300M
    }

    /**
     * Returned as is, in milliseconds, with no unit conversion. The default of 3,600,000 ms is one
     * hour.
     */
    fun getSingleVideoDurationLimit(): Long {
        return ServerConfigManager2.getInstance().fileSelectorConfig?.singleVideoDurationLimit ?: 3600000L //单个视频时长限制 长度/毫秒

    }

    /**
     * The IM-album variants read separate config fields and apply the same conversions. Only the
     * video defaults differ: 60 MB (62,914,560 bytes) and 600,000 ms, which is ten minutes.
     */
    fun getSingleImgSizeForIMAlbum():Long {
        return (ServerConfigManager2.getInstance().fileSelectorConfig?.singleImgSizeForIMAlbum?.toLong() ?: 30L) * 1024 * 1024 //单张图片大小限制  默认30M
    }

    fun getTotalImgSizeForIMAlbum() :Long {
        return (ServerConfigManager2.getInstance().fileSelectorConfig?.totalImgSizeForIMAlbum?.toLong() ?: 300L) * 1024 * 1024 //图片总大小限制 默认300M
    }

    fun getSingleVideoSizeForIMAlbum(): Long {
        return (ServerConfigManager2.getInstance().fileSelectorConfig?.singleVideoSizeForIMAlbum?.toLong() ?: 60L) * 1024 * 1024 //视频大小限制  默认60M
    }

    fun getSingleVideoDurationLimitForIMAlbum(): Long {
        return ServerConfigManager2.getInstance().fileSelectorConfig?.singleVideoDurationLimitForIMAlbum ?: 600000L //单个视频时长限制 长度/毫秒
    }
}
