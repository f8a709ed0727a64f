/*
 * Builds the drawables and stickers for a pintu layout. preparePinTuStickers walks each item,
 * turns its positions into floats using the container's size, and asks loadDrawable for a
 * processed bitmap, which it wraps as either a live-photo sticker or a static sticker.
 * loadDrawable checks a cache of weak references keyed by media URI plus filter, so a repeat
 * request reuses a drawable only while something else still holds it. On a miss it runs a lazily
 * created FilterBitmapProcessor. loadImage and the companion's loadSVGASync turn callback-based
 * loaders into suspend calls that resume once, with a result or with null.
 */
package com.netease.community.modules.edit.image.pintu

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Size
import android.view.ViewGroup
import app.cache3.CacheDirectories
import app.sysinfo.SystemUtils2
import com.netease.cm.core.Core
import com.netease.cm.core.failure.Failure
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.module.image.internal.SimpleLoadListener
import com.netease.cm.core.module.image.internal.Target
import com.netease.community.modules.edit.image.filter.FilterBitmapProcessor
import com.netease.community.modules.edit.image.sticker.StickerItem
import com.netease.community.modules.edit.image.tools.ImageGeometry
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.framework.downloader.DownloadManager
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import glide.mediastore.ImageLoaderImpl
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PintuViewHelper(private val context: Context) {

    companion object {

        /**
         * Runs on the IO dispatcher and resumes with the parsed entity, or with null when the
         * download is missing, parsing fails or any exception is thrown. A cached file from
         * DownloadManager is reused, and otherwise the SVGA is downloaded into the picture
         * download directory.
         */
        suspend fun loadSVGASync(url: String): SVGAVideoEntity? {
            return withContext(Dispatchers.IO) {
                suspendCoroutine<SVGAVideoEntity?> { continuation ->
                    try {
                        // 使用下载管理器的缓存机制
                        var svgaFile = DownloadManager.getInstance().getCacheFile(url)
                        
                        // 如果缓存文件不存在，则同步下载
                        if (svgaFile == null || !svgaFile.exists()) {
                            // The current time in the name gives each fresh download its own file
                            // rather than overwriting an earlier one.
                            val downloadFile = File(CacheDirectories.getDownPicDir(), 
                                "image_template_dynamic_${System.currentTimeMillis()}.svga")
                            
                            // 使用同步下载方式
                            svgaFile = DownloadManager.getInstance().getFileForPart(url, downloadFile.path, 101)
                        }
                        
                        // 如果下载成功，则解析SVGA
                        if (svgaFile != null && svgaFile.exists()) {
                            val parser = SVGAParser(Core.context())
                            // Parsing reports back through callbacks, so the coroutine stays
                            // suspended until onComplete or onError resumes the continuation.
                            parser.decodeFromInputStream(FileInputStream(svgaFile), svgaFile.absolutePath, object : SVGAParser.ParseCompletion {
                                override fun onComplete(videoItem: com.opensource.svgaplayer.SVGAVideoEntity) {
                                    NTLog.d("ImageTemplateHelper", "loadSVGASync onComplete")
                                    continuation.resume(videoItem)
                                }

                                override fun onError() {
                                    NTLog.i("ImageTemplateHelper", "loadSVGASync onError: url=$url, path=${svgaFile.absolutePath}")
                                    continuation.resume(null)
                                }
                            }, true)
                        } else {
                            NTLog.i("ImageTemplateHelper", "loadSVGASync download file failed: $url")
                            continuation.resume(null)
                        }
                    } catch (e: Exception) {
                        NTLog.e("ImageTemplateHelper", "loadSVGASync exception: error=${e.message} url=$url")
                        NTLog.e("ImageTemplateHelper", e)
                        continuation.resume(null)
                    }
                }
            }
        }

    }


    /**
     * The processor is created on first use, so a helper that never loads a drawable never builds
     * one.
     */
    private val processorLazy: Lazy<FilterBitmapProcessor> = lazy {
        FilterBitmapProcessor()
    }

    // 缓存已创建的 Drawable
    private val drawableCache = HashMap<String, WeakReference<Drawable>>()

    /**
     * A null or empty filter shares the unfiltered key. For example, ("a.jpg", null) and ("a.jpg",
     * "") both give "a.jpg_原图".
     */
    private fun buildCacheKey(url: String, filter: String?): String {
        return url + "_" + (filter?.emptyToNull() ?: "原图")
    }

    private fun getProcessor(): FilterBitmapProcessor {
        return processorLazy.value
    }

    /**
     * 清空 Drawable 缓存
     */
    fun clearCache() {
        // Only the map is dropped, and drawables already handed to callers stay usable.
        drawableCache.clear()
    }

    suspend fun loadDrawable(item: PintuViewItemData): Drawable? {
        return with(item) {
            val cacheKey = buildCacheKey(image?.mediaUri?.toString() ?: "", filter)
            
            // 1. 先从 Drawable 缓存中查找
            drawableCache[cacheKey]?.get()?.let { cachedDrawable ->
                return cachedDrawable
            }
            
            // 2. 缓存中没有，再尝试获取解码图片进行处理
            val processOption = FilterBitmapProcessor.ProcessOption(
                originUrl = image?.mediaUri.toString(), 
                filter = filter ?: "原图",
                maxSize = Size(SystemUtils2.getScreenWidth(), SystemUtils2.getScreenHeight())
            )
            
            // Only the first result is read. If the result list is null or empty, or its bitmap is
            // null, the method returns null and nothing is cached.
            val processResult = getProcessor().processSync(listOf(processOption))
            
            val result = processResult?.getOrNull(0)?.resultBitmap?.let { bitmap ->
                BitmapDrawable(context.resources, bitmap).also {
                    // 3. 处理完成，创建并缓存新的 Drawable
                    drawableCache[cacheKey] = WeakReference(it)
                }
            }
            
            return result
        }
    }

    /**
     * An empty or null URL returns null at once without starting a load. A failed load resumes
     * with null, and a successful one resumes with the loaded drawable.
     */
    suspend fun loadImage(url: String?): Drawable? {                             
        if (TextUtils.isEmpty(url)) return null
        return withContext(Dispatchers.Main) {
            suspendCoroutine<Drawable?> { continuation ->
                var completed = false // 确保 continuation 只被恢复一次

                ImageLoaderImpl
                    .getInstance()
                    .loadUrl(ImageLoaderImpl.getInstance().defaultSession, url)
                    .listener(object : SimpleLoadListener<ImageLoaderImpl.ImageOptionParams>() {
                        override fun onLoadFailed(
                            source: ImageLoaderImpl.ImageOptionParams?,
                            target: Target?,
                            failure: Failure?
                        ): Boolean {
                            // Resuming a continuation a second time throws IllegalStateException,
                            // so only the first callback to arrive delivers a result.
                            if (!completed) {
                                completed = true
                                continuation.resume(null)
                            }
                            // The superclass return value is passed on, so the loader's default
                            // handling stays in place after resuming.
                            return super.onLoadFailed(source, target, failure)
                        }

                        override fun onLoadSuccess(
                            source: ImageLoaderImpl.ImageOptionParams?,
                            target: Target?,
                            drawable: Drawable?,
                            isFromMemoryCache: Boolean
                        ): Boolean {
                            if (!completed) {
                                completed = true
                                continuation.resume(drawable)
                            }
                            return super.onLoadSuccess(source, target, drawable, isFromMemoryCache)
                        }


                    }).execute()
            }
        }
    }

    /**
     * 准备拼图数据
     */
    suspend fun preparePinTuStickers(
        pintuData: PintuViewData,
        containerView: ViewGroup,
    ): List<DrawableSticker> {
        // Positions are scaled by the container's current size, so this call needs the container
        // to be laid out, because width and height are 0 before layout.
        val screenWidth = containerView.width.toFloat()
        val screenHeight = containerView.height.toFloat()

        val result = arrayListOf<DrawableSticker>()

        val list = pintuData.list

        // Items are loaded one after another in list order. An item whose drawable fails to load
        // is skipped, so the result can be shorter than the list and its indices may not match.
        list.forEach { itemData ->

            val imageFile = itemData.image
            // imgPos is optional, so stickerPos may be null; viewportPos is always converted.
            val imageSourceData = StickerItem(
                url = imageFile?.mediaUri?.toString(),
                stickerPos = itemData.imgPos?.let {
                    ImageGeometry.pointsToFloats(it, screenWidth, screenHeight)
                },
                viewPortPos = ImageGeometry.pointsToFloats(itemData.viewportPos, screenWidth, screenHeight)
            )

            val mediaItem = itemData.image

            // Live photos always load the unfiltered image, whatever filter the item carries, so
            // they share the cache entry of other unfiltered loads of the same URI.
            if (mediaItem?.isLivePhoto == true && mediaItem.livePhotoData != null) {
                val viewData = itemData.copy(filter = "原图")
                loadDrawable(viewData)?.also { drawable ->
                    val livePhoto = LivePhotoSticker(
                        context,
                        drawable,
                        imageSourceData,
                        mediaItem.livePhotoData
                    )
                    result.add(livePhoto)
                }
            } else {
                loadDrawable(itemData)?.also { drawable ->
                    val staticSticker = DrawableSticker(drawable, imageSourceData)
                    result.add(staticSticker)
                }
            }
        }

        return result
    }
}
