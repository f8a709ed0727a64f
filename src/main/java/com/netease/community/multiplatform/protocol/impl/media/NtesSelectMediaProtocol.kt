/*
 * Lets a JavaScript caller pick images, videos or both from the album and returns one result per
 * picked item. invokeCallback checks the type parameter and starts handleMediaSelector. That
 * method runs a main-thread coroutine that walks each picked file through optional steps in a
 * fixed order: edit, live photo export, crop or compress, upload, base64 encoding and video
 * thumbnail. It then delivers the whole list in a single callback. The suspend helpers bridge
 * listener-based APIs (the uploader and the image editor) into that coroutine, and the IO-bound
 * steps switch to Dispatchers.IO.
 */
package com.netease.community.multiplatform.protocol.impl.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import app.community.CommunityUploadConfig
import app.io.FileUtil
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import app.sysinfo.SystemUtils2
import app.upload.TaskListener
import com.netease.cm.core.Core
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.modules.edit.image.page.ImageEditArguments
import com.netease.community.modules.edit.image.page.ImageEditFragment
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.AlbumPicker
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.newsreader.support.IdInterface.IGsonBean
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class NtesSelectMediaProtocol : BaseJsPlugin() {
    override fun getModuleName() = "selectMedia"

    override fun getDefaultModuleName() = "media"

    override fun invokeCallback(params: JSONObject, callback: ((CallResult) -> Unit)) {
        val paramBean = params.toObject(SelectMediaParam::class.java)
        // Only these three exact MIME patterns are accepted. A missing or unparsable parameter
        // object fails the same way, before any picker opens.
        if (paramBean == null || (paramBean.type != "image/*" && paramBean.type != "video/*" && paramBean.type != "*/*")) {
            callback(
                CallResult.FACTORY.failure(
                    "参数错误, type is must one of image/*,video/*,*/*"
                )
            )
            return
        }
        val fragment = fragment
        // The plugin's fragment context is preferred and the application context is the fallback;
        // the non-null assertion below throws if both are null.
        val context = fragment?.context ?: Core.context()
        handleMediaSelector(context!!, paramBean, callback)
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun handleMediaSelector(
        context: Context,
        paramBean: SelectMediaParam,
        callback: ((CallResult) -> Unit)
    ) {
        // Filled inside the coroutine and handed to the callback only once every picked file has
        // been processed.
        val resultList = ArrayList<SelectMediaResult>()
        GlobalScope.launch(Dispatchers.Main) {
            val alfs: List<AlbumFile>? = when (paramBean.type) {
                "image/*" -> {
                    AlbumPicker.pickImages(
                        context = context,
                        maxCount = paramBean.maxCount ?: 1
                    )
                }

                "video/*" -> {
                    AlbumPicker.pickVideos(
                        context = context,
                        maxCount = paramBean.maxCount ?: 1
                    )
                }

                "*/*" -> {
                    // The same maxCount caps images, videos and the total. With maxCount 3, up to
                    // 3 items of any mix can come back.
                    AlbumPicker.pickMixedMedia(
                        context = context,
                        imageCount = paramBean.maxCount ?: 1,
                        videoCount = paramBean.maxCount ?: 1,
                        totalCount = paramBean.maxCount ?: 1,
                        supportLivePhoto = false
                    )
                }

                else -> {
                    null
                }
            }
            // A null list from the picker fails the call; an empty list falls through and yields a
            // successful empty list.
            if (alfs == null) {
                callback(CallResult.FACTORY.failure("获取失败"))
                return@launch
            }
            alfs.forEach { alf ->

                var tempUri = alf.mediaUri
                val result = SelectMediaResult()
                result.width = alf.width.toInt()
                result.height = alf.height.toInt()
                var isImage = true
                // Media type 1 maps to Image and 2 to Video. Any other value leaves type null and
                // isImage true, so the item is treated as an image in the later steps.
                if (alf.mediaType == 1) {
                    result.type = "Image"
                } else if (alf.mediaType == 2) {
                    result.type = "Video"
                    isImage = false
                }
                var resultAlbum = alf
                // The editor gets one file at a time, and only the first file it returns is used.
                // The width and height are re-read because editing can change them.
                if (paramBean.needEdit == true) {
                    val editAfL = editImages(arrayListOf(resultAlbum))
                    if (editAfL.isNullOrEmpty()) {
                        // A cancelled or empty edit fails the whole call and returns from the
                        // coroutine, so results already built for earlier files are discarded.
                        callback(CallResult.FACTORY.fail())
                        return@launch
                    }else{
                        resultAlbum = editAfL[0]
                        tempUri = resultAlbum.mediaUri
                        result.width = resultAlbum.width.toInt()
                        result.height = resultAlbum.height.toInt()
                    }
                }

                if (resultAlbum.isLivePhoto && resultAlbum.livePhotoInfo != null) {
                    withContext(Dispatchers.IO) {
                        attachLivePhotoFiles(result, resultAlbum.livePhotoInfo)
                    }
                }
                // Aspect defaults to the media's own size when cropWidth or cropHeight is missing.
                // A null from crop or compress keeps the previous URI.
                if (paramBean.needCrop == true) {
                    if (isImage) {
                        tempUri = AlbumPicker.cropImage(
                            context = context,
                            sourceUri = tempUri,
                            aspectX = paramBean.cropWidth ?: resultAlbum.width.toInt(),
                            aspectY = paramBean.cropHeight ?: resultAlbum.height.toInt(),
                        ) ?: tempUri
                    } else {
                        tempUri = AlbumPicker.compressImage(
                            context = context,
                            sourceUri = tempUri
                        ) ?: tempUri
                    }
                }
                if (paramBean.needUrl == true) {
                    result.url = uploadUri(tempUri)
                    // Live photo URLs are only uploaded when the export step produced both a local
                    // image and a video URI.
                    if (paramBean.needLivePhotoUrl == true) {
                        val info = result.livePhotoInfo
                        if (!TextUtils.isEmpty(info?.imageUri) && !TextUtils.isEmpty(info?.videoUri)) {
                            info?.also {
                                it.imageUrl = uploadUri(Uri.parse(it.imageUri))
                                it.videoUrl = uploadUri(Uri.parse(it.videoUri))
                            }
                        }
                    }
                }
                // Base64 is produced only for images, from the final URI after any crop.
                if (paramBean.needBase64 == true && isImage) {
                    withContext(Dispatchers.IO) {
                        result.base64 = decodeUriToBase64(tempUri)
                    }
                }
                if (!isImage) {
                    result.videoThumbUri = withContext(Dispatchers.IO) {
                        extractFirstFrame(context, tempUri)
                    }?.toString()
                }
                result.fileUri = tempUri?.toString()
                // The result id is the same string as the final file URI.
                result.id = result.fileUri
                resultList.add(result)
            }
            callback(CallResult.FACTORY.ofList(resultList))
        }
    }

    /**
     * Turns the uploader's listener callbacks into a suspend result: the URL of the first uploaded
     * file, or null on cancel, failure or an empty result list. onTaskFinish resumes only when
     * allFileFinish is true, so a finish call with false does not complete the coroutine.
     */
    private suspend fun uploadUri(uri: Uri): String? {

        return suspendCoroutine {
            NtesUploader.getInstance()
                .upload(listOf(uri), CommunityUploadConfig.getInstance(), object : TaskListener() {
                    override fun onTaskCancel() {
                        it.resume(null)
                    }

                    override fun onTaskFailed(errorMsg: String?) {
                        it.resume(null)
                    }

                    override fun onTaskFinish(
                        allFileFinish: Boolean,
                        fileResults: MutableList<String>?,
                        finishFileIndex: Int
                    ) {
                        if (allFileFinish) {
                            it.resume(
                                if (fileResults != null && fileResults.size > 0) fileResults[0] else null
                            )
                        }
                    }
                })
        }
    }

    /**
     * Exports a live photo's still image and video into the external cache under the selectMedia
     * folder. It attaches their file URIs to the result only if the save reports success. The file
     * names come from the hash of the live photo URI string, so the same URI always maps to the
     * same pair of paths, and a later export overwrites the earlier files.
     */
    private suspend fun attachLivePhotoFiles(
        result: SelectMediaResult,
        livePhotoInfo: LivePhotoInfo
    ) {
        val lpuir = livePhotoInfo.uri.toString()
        val uriHashCode = lpuir.hashCode()
        val dir =
            Core.context().externalCacheDir.toString() + File.separator + "selectMedia"
        if (File(dir).exists() == false) {
            File(dir).mkdirs()
        }
        val ivPath = dir + File.separator + "$uriHashCode.jpg"
        val topPath = dir + File.separator + "$uriHashCode.mp4"
        val success: Boolean =
            NtesLivePhotoUtils.saveLivePhotoInfo(Core.context(), livePhotoInfo, ivPath, topPath)
        if (success) {
            val lm = LivePhotoInfoMedia()
            lm.imageUri = FileUtil.toUri(File(ivPath))?.toString()
            lm.videoUri = FileUtil.toUri(File(topPath))?.toString()
            result.livePhotoInfo = lm
        }
    }

    /**
     * Opens the image editor on the plugin's activity and suspends until the editor reports either
     * a result or a cancel.
     */
    private suspend fun editImages(originDataList: ArrayList<AlbumFile>): List<AlbumFile>? {
        // Resumes with the editor's list on success, or null on cancel.
        return suspendCoroutine {
            val launcherData = ImageEditArguments.create(
                albumFiles = originDataList,
                onResult = { result ->
                    it.resume(result)
                },
                onCancel = {
                    it.resume(null)
                }
            )
            ImageEditFragment.launch(activity as com.netease.newsreader.common.base.activity.FragmentActivity, launcherData)
        }
    }

    /**
     * One entry of the list returned to the caller. width and height start at 0 and are
     * overwritten from the picked or edited file.
     */
    class SelectMediaResult : IGsonBean {
        var type: String? = null
        var fileUri: String? = null
        var url: String? = null
        var livePhotoInfo: LivePhotoInfoMedia? = null
        var width: Int? = 0
        var height: Int? = 0
        var base64: String? = null
        var videoThumbUri: String? = null
        var id: String? = null
    }

    /**
     * Local file URIs of an exported live photo and, when requested, their uploaded URLs.
     */
    class LivePhotoInfoMedia : IGsonBean {
        var imageUri: String? = null
        var videoUri: String? = null
        var imageUrl: String? = null
        var videoUrl: String? = null
    }

    /**
     * Caller options. Every flag is compared with == true, so a null flag behaves like false.
     */
    data class SelectMediaParam(
        var type: String?,
        var maxCount: Int? = 1,
        var needBase64: Boolean? = false,
        var needUrl: Boolean? = false,
        var needLivePhotoUrl: Boolean? = false,
        var needCrop: Boolean? = false,
        var cropWidth: Int?,
        var cropHeight: Int?,
        var needEdit: Boolean? = false,
    ) : IGsonBean

    /**
     * Decodes in two passes. The first pass reads only the bounds. The second pass decodes with a
     * sample size equal to the integer ratio of image width to screen width. For example, 4000 /
     * 1080 gives 3, and BitmapFactory rounds that down to a power of two, so it samples by 2. An
     * image narrower than the screen gives 0, which BitmapFactory treats as 1.
     */
    private fun decodeUriToBase64(uri: Uri): String {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        var stream: InputStream?
        stream = Core.context().getContentResolver().openInputStream(uri)
        BitmapFactory.decodeStream(stream, null, options)
        runCatching { stream?.close() }
        val per = options.outWidth / SystemUtils2.getScreenWidth()
        options.inJustDecodeBounds = false
        options.inSampleSize = per
        options.inPreferredConfig = Bitmap.Config.ARGB_4444
        stream = Core.context().getContentResolver().openInputStream(uri)
        val bitmap = BitmapFactory.decodeStream(stream, null, options)
        runCatching { stream?.close() }
        // An empty string is returned when the bitmap cannot be decoded.
        return if (bitmap != null) bitmapToBase64(bitmap) else ""
    }

    /**
     * Compresses to JPEG at quality 70 and returns it as a data URI. With Base64.DEFAULT, the
     * encoded text contains line breaks. An IOException yields an empty string.
     */
    private fun bitmapToBase64(bitmap: Bitmap): String {
        var result: String
        var bos: ByteArrayOutputStream? = null
        try {
            bos = ByteArrayOutputStream()
            bitmap.compress(CompressFormat.JPEG, 70, bos)
            bos.flush()
            bos.close()
            //将压缩后的图片转换成base64
            val base64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)
            result = "data:image/jpeg;base64,$base64"
            return result
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (bos != null) {
                try {
                    bos.flush()
                    bos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return ""
    }


    /**
     * Grabs the sync frame closest to time 0 and writes it as a JPEG with quality 90 to a fixed
     * cache file name. Each call therefore replaces the image written by the previous call. Any
     * exception returns null, and the retriever is released in every case.
     */
    fun extractFirstFrame(context: Context, videoUri: Uri): Uri? {
        var fileUri: Uri?
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, videoUri)
            // Get the first frame as a bitmap
            val frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            val file = File(context.externalCacheDir, "firstFrame.jpg")
            val os: FileOutputStream = FileOutputStream(file)
            // If no frame could be extracted, compress is skipped, but the file is still created
            // and its URI is returned.
            os.use { frame?.compress(CompressFormat.JPEG, 90, it) }
            fileUri = FileUtil.toUri(file)
        } catch (e: Exception) {
            e.printStackTrace()
            fileUri = null
        } finally {
            runCatching { retriever.release() }
        }
        return fileUri
    }
}
