/*
 * Turns the publish page's current media, title and text into topic-recommendation request
 * parameters, returned as a TopicRecommendState. buildParams runs on the IO dispatcher and reads
 * up to five media items from PublishMediaManager. It then takes one branch: a cover-image URL
 * when there is no media, text only for "text2img" or "longText2img", a URL or extracted frames
 * for video, and a URL or Base64 per image otherwise. Local images and video frames are shrunk so
 * the shorter edge is about 224 px, JPEG-encoded as data URIs, and cached in an 18-entry LRU. The
 * last* fields remember the previous request, so a matching call with type 1 returns Loading
 * instead of new params.
 */
package com.netease.community.modules.publishnew.topic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.LruCache
import android.webkit.URLUtil
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.publish.frame.VideoFrameExtractor
import com.netease.community.modules.publishnew.PublishMediaManager
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.community.modules.publishnew.topic.bean.TopicRecommendImageItem
import com.netease.community.modules.publishnew.topic.bean.TopicRecommendParams
import app.image.BitmapUtils
import com.netease.newsreader.chat.util.ContentUriUtils
import java.io.ByteArrayOutputStream
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 话题推荐辅助工具
 *
 * 负责将发布页的媒体文件/标题转换为话题推荐接口参数
 */
object TopicRecommendHelper {

    private const val TAG = "TopicRecommendHelper"

    /**
     * 媒体数量限制
     */
    private const val MEDIA_LIMIT = 5

    // ========== 缓存机制 ==========
    // Base64 图片缓存：key 为图片 Uri（String）或视频帧标识，value 为 Base64
    private val base64Cache = LruCache<String, String>(18)

    // 上次请求参数缓存（用于防止相同参数重复请求）
    // 对于图片：存储图片 URI 集合来判断是否相同
    // 对于文本：存储文本列表来判断是否相同
    // 对于视频：存储视频 URL 来判断是否相同
    private var lastTitle: String? = null
    /**
     * Each store function sets one of lastImageUris, lastVideoUrl and lastTexts and nulls the
     * other two, so at most one of them is non-null. lastTitle, lastViewpoint and lastText are
     * shared by all request kinds.
     */
    private var lastImageUris: Set<String>? = null  // 图片 URI 集合
    private var lastVideoUrl: String? = null
    private var lastTexts: List<String>? = null  // 文本列表
    private var lastViewpoint: String? = null
    private var lastText: String? = null

    // ========== 取图相关 ==========

    /**
     * 构建图片列表：统一返回 {@code List<TopicRecommendImageItem>}。
     * 遍历所有媒体，网络媒体传 url，本地媒体转换为 base64 传给服务端。
     */
    private fun buildImageList(mediaInfos: List<PublishMediaBean>): List<TopicRecommendImageItem> {
        val startTime = System.currentTimeMillis()
        val result = mutableListOf<TopicRecommendImageItem>()
        for (media in mediaInfos) {
            // Items without an album URI are dropped, so the result can be shorter than the input
            // list.
            val uri = media.originAlbumFile.mediaUri ?: continue

            // Either the bean's isNet flag or an http/https URI string is enough to send the item
            // by URL instead of encoding it.
            if (media.isNet || URLUtil.isNetworkUrl(uri.toString())) {
                result.add(TopicRecommendImageItem(uri.toString(), "url"))
            } else {
                // 本地媒体，转换为 base64 传给服务端
                val base64 = convertImageToBase64(uri)
                // A failed conversion drops only this image; the other images are still returned.
                if (base64 == null) {
                    continue
                }
                result.add(TopicRecommendImageItem(base64, "base64"))
            }
        }
        val totalCost = System.currentTimeMillis() - startTime
        NTLog.i(TAG, "buildImageList: total count=${result.size}, totalCost=${totalCost}ms")
        return result
    }

    /**
     * 将图片转换为 Base64 格式
     */
    private fun convertImageToBase64(uri: Uri): String? {
        // The key is the plain URI string, the same string collectMediaUris uses for the
        // duplicate-request check.
        val cacheKey = uri.toString()
        // 查询缓存
        base64Cache.get(cacheKey)?.let { cached ->
            NTLog.d(TAG, "convertImg2Base64: hit cache, key=$cacheKey")
            return cached
        }

        val ctx: Context = Core.context()
        // The decoder reads from a file path, so the URI must resolve to a path first; an empty or
        // null path ends with null.
        val imgPath = ContentUriUtils.getPath(ctx, uri)
        if (TextUtils.isEmpty(imgPath)) {
            NTLog.d(TAG, "convertImg2Base64: path is empty!")
            return null
        }

        val totalStartTime = System.currentTimeMillis()

        // Decode bitmap scaled
        val decodeStartTime = System.currentTimeMillis()
        // Decode exceptions are caught and handled like a null bitmap, so a bad file gives null
        // rather than a crash.
        val imageBitmap = try {
            decodeScaledBitmap(imgPath)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val decodeTime = System.currentTimeMillis() - decodeStartTime
        if (imageBitmap == null) {
            NTLog.d(TAG, "convertImg2Base64: decode bitmap fail!")
            return null
        }

        // Compress to ByteArray
        val bytes = ByteArrayOutputStream()
        try {
            val compressStartTime = System.currentTimeMillis()
            // Quality 100 is used because output size is already limited by the downscale to a
            // shorter edge of about 224 px.
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            val compressTime = System.currentTimeMillis() - compressStartTime
            val encodeStartTime = System.currentTimeMillis()
            val encodeStr = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
            val encodeTime = System.currentTimeMillis() - encodeStartTime
            if (TextUtils.isEmpty(encodeStr)) {
                NTLog.d(TAG, "convertImg2Base64: encode base64 fail!")
                return null
            }
            // The data-URI prefix matches the one bitmapToBase64 builds, so cached image entries
            // and video-frame entries have the same format.
            val resultStr = "data:image/jpeg;base64," + encodeStr
            // 存入缓存
            base64Cache.put(cacheKey, resultStr)
            val totalTime = System.currentTimeMillis() - totalStartTime
            NTLog.i(TAG, "convertImg2Base64: success, size=${imageBitmap.width}x${imageBitmap.height}, decode=${decodeTime}ms, compress=${compressTime}ms, encode=${encodeTime}ms, total=${totalTime}ms")
            return resultStr
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            bytes.close()
        }
        return null
    }

    /**
     * 收集当前媒体的 URI 集合（用于重复请求判断）
     */
    private fun collectMediaUris(mediaInfos: List<PublishMediaBean>): Set<String> {
        // A set ignores order and duplicates: the images A,B and B,A give equal sets and count as
        // unchanged.
        return mediaInfos.mapNotNull { it.originAlbumFile.mediaUri?.toString() }.toSet()
    }
    /**
     * 提取本地视频的帧，返回 base64 数组
     * @param videoUri 本地视频 URI
     * @return 视频帧 base64 数组列表，失败返回空列表
     */
    private fun extractVideoFrames(videoUri: Uri): List<TopicRecommendImageItem> {
        val result = mutableListOf<TopicRecommendImageItem>()
        var extractor: VideoFrameExtractor? = null
        try {
            extractor = VideoFrameExtractor(videoUri)
            // A missing duration becomes 0, and the check below then returns an empty list.
            val duration = extractor.getDuration() ?: 0L

            if (duration <= 0) {
                NTLog.d(TAG, "extractVideoFrames: duration invalid, duration=$duration")
                return result
            }

            val startTime = System.currentTimeMillis()
            NTLog.d(TAG, "extractVideoFrames: start, duration=${duration}ms")

            // Five frames are taken at quarters of the duration. For 10,000 ms that is 0, 2,500,
            // 5,000, 7,500 and 10,000 ms; integer division means 10 ms gives 0, 2, 4, 6 and 8 ms.
            for (i in 0 until 5) {
                val timeMs = (duration / 4) * i
                // extractPreviewFrame takes microseconds, so the millisecond offset is multiplied
                // by 1000.
                val timeUs = timeMs * 1000
                // Frames share base64Cache with images, keyed by video URI plus offset; one video
                // fills five of the 18 slots.
                val cacheKey = "${videoUri}_frame_${timeMs}"

                // 查询缓存
                val base64 = base64Cache.get(cacheKey)?.also {
                    NTLog.i(TAG, "extractVideoFrames: hit cache, frame $i at ${timeMs}ms")
                } ?: run {
                    // 缓存未命中，提取帧
                    val bitmap = extractor.extractPreviewFrame(timeUs)
                    if (bitmap != null) {
                        val scaledBitmap = scaleBitmapDown(bitmap)
                        // Inside this block, result is the Base64 string, which shadows the outer
                        // frame list.
                        val result = bitmapToBase64(scaledBitmap)
                        // 存入缓存
                        result?.let { base64Cache.put(cacheKey, it) }
                        // 已缩放时回收原 bitmap
                        if (scaledBitmap != bitmap) {
                            bitmap.recycle()
                        }
                        result
                    } else {
                        NTLog.w(TAG, "extractVideoFrames: extract frame $i failed at ${timeMs}ms")
                        null
                    }
                }

                // Frames that failed are skipped, so fewer than five items can be returned.
                if (base64 != null) {
                    result.add(TopicRecommendImageItem(base64, "base64"))
                }
            }

            val totalTime = System.currentTimeMillis() - startTime
            NTLog.i(TAG, "extractVideoFrames: done, frames=${result.size}, cost=${totalTime}ms")
        } catch (e: Exception) {
            NTLog.e(TAG, "extractVideoFrames: error=${e.message}")
            e.printStackTrace()
        } finally {
            // The extractor is released in finally, whether the loop finished, returned early or
            // threw.
            extractor?.release()
        }
        return result
    }
    /**
     * 构建话题推荐参数
     *
     * 逻辑：
     * - 无素材：有游戏封面链接时用封面图请求，否则跳过接口
     * - 文字转图片 (text2MediaType == "text2img")：仅传文本列表，无图片
     * - 长文转图片 (text2MediaType == "longText2img")：仅传标题和正文，无图片
     * - 视频：网络视频传 url，本地视频提取帧转为 base64
     * - 图片：网络图片传 url，本地图片转为 base64
     * - type=1 且参数与上次相同时跳过请求
     *
     * @return 推荐参数构建结果 [TopicRecommendState]
     */
    suspend fun buildParams(
        title: String,
        texts: List<String>? = null,
        text2MediaType: String? = null,
        type: Int = 1,
        viewpoint: String? = null,
        text: String? = null,
        gameCoveUrl: String? = null
    ): TopicRecommendState? {
        // Decoding, compressing and frame extraction block, so all the work runs on the IO
        // dispatcher.
        return withContext(Dispatchers.IO) {
            // Only the first MEDIA_LIMIT (five) items are considered; the rest never reach the
            // request or the duplicate check.
            val list = PublishMediaManager.get().getMediaList().take(MEDIA_LIMIT)
            if (list.isEmpty()) {
                // 如果有游戏封面链接，直接用它来请求推荐话题
                if (!gameCoveUrl.isNullOrEmpty()) {
                    NTLog.i(TAG, "buildParams: no media but has gameCoveUrl, use game cover for recommend")
                    val currentImageUris = setOf(gameCoveUrl)
                    // The cover URL is checked against the image state as a one-element set.
                    // Repeating the same cover with unchanged title, viewpoint and text returns
                    // Loading.
                    if (type == 1 && matchesImageRequest(title, currentImageUris, viewpoint, text)) {
                        NTLog.d(TAG, "buildParams: gameCoveUrl params unchanged, skip request")
                        return@withContext TopicRecommendState.Loading
                    }
                    // State is stored before the params are returned, so the next identical call
                    // is treated as a duplicate.
                    storeImageState(title, currentImageUris, viewpoint, text)
                    val params = TopicRecommendParams(
                        title,
                        imageList = listOf(TopicRecommendImageItem(gameCoveUrl, "url")),
                        mediaType = "img",
                        type = type,
                        viewpoint = viewpoint,
                        text = text
                    )
                    return@withContext TopicRecommendState.Success(params)
                }
            }
            // The list is still empty only when there was no cover URL, and nothing is requested
            // in that case.
            if (list.isEmpty()) {
                NTLog.i(TAG, "buildParams: no media, skip")
                return@withContext TopicRecommendState.Idle
            }

            // The list is non-empty here, so first is always found.
            val first = list.firstOrNull() ?: return@withContext TopicRecommendState.Idle
            // 文字转图片类型优先于 mediaType
            val isText2Img = TextUtils.equals("text2img", text2MediaType)
            val isLongText2Img = TextUtils.equals("longText2img", text2MediaType)

            if (isText2Img) {
                // text2img with null or empty texts returns Idle and leaves the stored state
                // unchanged.
                if (texts != null && texts.isNotEmpty()) {
                    // 重复请求判断（仅 text2img 类型）：无图片
                    if (type == 1 && matchesTextRequest(title, texts, viewpoint, text)) {
                        NTLog.d(TAG, "buildParams: text2img params unchanged, skip request")
                        return@withContext TopicRecommendState.Loading
                    }
                    storeTextState(title, texts, viewpoint, text)
                    NTLog.i(TAG, "buildParams: text2img, texts count=${texts.size}")
                    return@withContext TopicRecommendState.Success(
                        TopicRecommendParams(title, texts = texts, mediaType = "img", type = type, viewpoint = viewpoint, text = text)
                    )
                }
                NTLog.i(TAG, "buildParams: text2img but texts is empty, skip")
                return@withContext TopicRecommendState.Idle
            }

            if (isLongText2Img) {
                // 重复请求判断（仅 longText2img 类型）：无图片
                if (type == 1 && matchesTextRequest(title, null, viewpoint, text)) {
                    NTLog.d(TAG, "buildParams: longText2img params unchanged, skip request")
                    return@withContext TopicRecommendState.Loading
                }
                storeTextState(title, null, viewpoint, text)
                NTLog.i(TAG, "buildParams: longText2img, title and text")
                return@withContext TopicRecommendState.Success(
                    TopicRecommendParams(title, mediaType = "img", type = type, viewpoint = viewpoint, text = text)
                )
            }

            // 其余走媒体参数
            return@withContext buildParamsInternal(title, type, list, first, viewpoint, text)
        }
    }

    /**
     * 构建媒体类型的推荐参数（图片/视频）
     */
    private suspend fun buildParamsInternal(
        title: String,
        type: Int,
        mediaList: List<PublishMediaBean>,
        first: PublishMediaBean,
        viewpoint: String?,
        text: String?
    ): TopicRecommendState {
        // Only the first item's mediaType decides the branch; when it is a video, every other item
        // in the list is ignored.
        val isVideo = TextUtils.equals("video", first.mediaType)
        if (isVideo) {
            val uri = first.mediaUri
            if (uri != null && URLUtil.isNetworkUrl(uri.toString())) {
                val videoUrl = uri.toString()
                // Network video is deduplicated by its URL string, through the separate
                // lastVideoUrl field.
                if (type == 1 && matchesVideoRequest(title, videoUrl, viewpoint, text)) {
                    NTLog.d(TAG, "buildParams: video params unchanged, skip request")
                    return TopicRecommendState.Loading
                }
                storeVideoState(title, videoUrl, viewpoint, text)
                NTLog.d(TAG, "buildParams: network video, url=$videoUrl")
                return TopicRecommendState.Success(
                    TopicRecommendParams(title, videoUrl = videoUrl, mediaType = "video", type = type, viewpoint = viewpoint, text = text)
                )
            }
            if (uri == null) {
                NTLog.d(TAG, "buildParams: local video uri is null")
                return TopicRecommendState.Idle
            }
            // 本地视频
            val currentUris = setOf(uri.toString())
            if (type == 1 && matchesImageRequest(title, currentUris, viewpoint, text)) {
                NTLog.d(TAG, "buildParams: local video params unchanged, skip request")
                return TopicRecommendState.Loading
            }
            storeImageState(title, currentUris, viewpoint, text)
            val frames = extractVideoFrames(uri)
            NTLog.i(TAG, "buildParams: local video frames, count=${frames.size}")
            // Idle is returned when no frame could be extracted, so no request is made with an
            // empty image list.
            return if (frames.isEmpty())
                TopicRecommendState.Idle
            else
                TopicRecommendState.Success(
                    TopicRecommendParams(title, imageList = frames, mediaType = "video", type = type, viewpoint = viewpoint, text = text)
                )
        } else {
            // Every item's URI goes into the set, including items beyond the first, so adding,
            // removing or replacing any image makes the request new.
            val currentImageUris = collectMediaUris(mediaList)
            if (type == 1 && matchesImageRequest(title, currentImageUris, viewpoint, text)) {
                NTLog.d(TAG, "buildParams: image params unchanged, skip request")
                return TopicRecommendState.Loading
            }
            storeImageState(title, currentImageUris, viewpoint, text)
            val items = buildImageList(mediaList)
            NTLog.d(TAG, "buildParams: images, count=${items.size}")
            return TopicRecommendState.Success(
                TopicRecommendParams(title, imageList = items, mediaType = "img", type = type, viewpoint = viewpoint, text = text)
            )
        }

    }

    /**
     * 判断图片类型请求是否重复
     */
    private fun matchesImageRequest(title: String, currentImageUris: Set<String>, viewpoint: String?, text: String?): Boolean {
        // All four values must be equal. After a text or video store, lastImageUris is null and
        // can never equal a built set.
        return title == lastTitle &&
            currentImageUris == lastImageUris &&
            viewpoint == lastViewpoint &&
            text == lastText
    }

    /**
     * 判断文本类型请求是否重复
     */
    private fun matchesTextRequest(title: String, texts: List<String>?, viewpoint: String?, text: String?): Boolean {
        // Null and empty text lists are treated as the same, so text2img with no texts and
        // longText2img compare alike.
        val currentTexts = texts ?: emptyList()
        val lastTextsList = lastTexts ?: emptyList()
        return title == lastTitle &&
            currentTexts == lastTextsList &&
            viewpoint == lastViewpoint &&
            text == lastText
    }

    /**
     * 判断视频类型请求是否重复
     */
    private fun matchesVideoRequest(title: String, videoUrl: String, viewpoint: String?, text: String?): Boolean {
        // This is true only when the previous store was a video store with the same URL, because
        // the other stores null lastVideoUrl.
        return title == lastTitle &&
            videoUrl == lastVideoUrl &&
            viewpoint == lastViewpoint &&
            text == lastText
    }

    /**
     * decode Bitmap and scale so that the minimal edge length is no more than 224(minEdgeLength)
     */
    private fun decodeScaledBitmap(path: String?): Bitmap? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val options = BitmapFactory.Options()
        // A bounds-only decode reads the width and height without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val width = options.outWidth
        val height = options.outHeight
        // An unreadable or non-image file leaves the dimensions at 0, and this returns null.
        if (width == 0 || height == 0) {
            return null
        }
        val minEdgeLength = 224
        val minEdge = min(width, height)
        // An image whose shorter edge is already 224 px or less is requested at its own size.
        if (minEdge <= minEdgeLength) {
            return BitmapUtils.loadFileBitmap(path, width, height, maxOf(width, height))
        } else {
            // The ratio maps the shorter edge to 224. For 1000x3000 the ratio is 0.224, giving
            // 224x672; ceil keeps the edge from falling below 224.
            val ratio = minEdgeLength.toDouble() / minEdge.toDouble()
            val scaledWidth = ceil((width * ratio)).toInt()
            val scaledHeight = ceil((height * ratio)).toInt()
            return BitmapUtils.loadFileBitmap(path, scaledWidth, scaledHeight, maxOf(scaledWidth, scaledHeight))
        }
    }

    /**
     * 缩放 Bitmap，确保最小边 <= 224，减少内存占用
     */
    private fun scaleBitmapDown(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        if (width == 0 || height == 0) {
            return bitmap
        }
        val minEdgeLength = 224
        val minEdge = min(width, height)
        if (minEdge <= minEdgeLength) {
            return bitmap
        }
        val ratio = minEdgeLength.toDouble() / minEdge.toDouble()
        // Here sizes are truncated, whereas decodeScaledBitmap rounds up, so the two paths can
        // differ by a pixel.
        val scaledWidth = (width * ratio).toInt()
        val scaledHeight = (height * ratio).toInt()
        // This returns a new bitmap, and the caller relies on that identity difference to decide
        // whether to recycle the source.
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
    }

    /**
     * 存储图片类型参数状态（图片/视频帧）
     */
    private fun storeImageState(title: String, imageUris: Set<String>?, viewpoint: String?, text: String?) {
        // Setting the image state clears the video and text state, so a later video or text
        // request cannot match an image request by accident.
        lastTitle = title
        lastImageUris = imageUris
        lastVideoUrl = null
        lastTexts = null
        lastViewpoint = viewpoint
        lastText = text
    }

    /**
     * 存储文本类型参数状态
     */
    private fun storeTextState(title: String, texts: List<String>?, viewpoint: String?, text: String?) {
        // texts may be null here, for longText2img; matchesTextRequest reads that as an empty
        // list.
        lastTitle = title
        lastImageUris = null
        lastVideoUrl = null
        lastTexts = texts
        lastViewpoint = viewpoint
        lastText = text
    }

    /**
     * 存储视频类型参数状态
     */
    private fun storeVideoState(title: String, videoUrl: String, viewpoint: String?, text: String?) {
        // This is the only place lastVideoUrl becomes non-null.
        lastTitle = title
        lastImageUris = null
        lastVideoUrl = videoUrl
        lastTexts = null
        lastViewpoint = viewpoint
        lastText = text
    }

    /**
     * 将 Bitmap 转换为 Base64
     */
    private fun bitmapToBase64(bitmap: Bitmap): String? {
        // This uses the same JPEG and Base64 encoding as convertImageToBase64 but does not cache
        // or log; extractVideoFrames caches the result itself.
        val bytes = ByteArrayOutputStream()
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            val encodeStr = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
            if (TextUtils.isEmpty(encodeStr)) return null
            return "data:image/jpeg;base64,$encodeStr"
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            bytes.close()
        }
        return null
    }
    fun clearCache() {
        // lastViewpoint and lastText are not reset here. Because title is a non-null String and
        // lastTitle becomes null, no duplicate check can match until a store function runs again.
        base64Cache.evictAll()
        lastTitle = null
        lastImageUris = null
        lastVideoUrl = null
        lastTexts = null
        NTLog.d(TAG, "clearCache: all cache cleared")
    }
}
