/*
 * Fetches one record's detail on the IO dispatcher and turns a failing response code or missing
 * data into a failed Result. It then fills in sizes for images that lack a positive width or
 * height. Each missing size is measured at the same time as the others by downloading the image
 * through Glide and reading only its bounds. Any exception along the way also ends up in the
 * returned Result.
 */
package com.netease.community.modules.record.detail

import android.graphics.BitmapFactory
import com.bumptech.glide.Glide
import com.netease.cm.core.Core
import com.netease.community.modules.record.list.RecordItem
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.thumb.ImageUrlBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import request.helpers.ResponseCodeChecker
import app.sysinfo.SystemUtils2

class RecordDetailRepository(
    private val remoteSource: RecordDetailApi = RecordDetailApiImpl()
) {

    /**
     * Blocks until Glide finishes the download, so it must run off the main thread. Returns null
     * on any exception or when the decoded bounds are not positive.
     */
    private fun measureImageSize(url: String): Pair<Int, Int>? {
        return runCatching {
            val target = Glide.with(Core.context())
                .asFile()
                .load(url)
                .submit()
            val file = try {
                target.get()
            } finally {
                // Runs in finally so the Glide target is released even when get throws.
                Glide.with(Core.context()).clear(target)
            }
            // Reads only the image header into options, without allocating a bitmap.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, options)
            if (options.outWidth > 0 && options.outHeight > 0) {
                Pair(options.outWidth, options.outHeight)
            } else {
                null
            }
        }.getOrNull()
    }

    private suspend fun fillMissingImageSizes(record: RecordItem): RecordItem {
        val images = record.images ?: return record
        val needFill = mutableListOf<Int>()
        images.forEachIndexed { index, info ->
            val url = info.url
            // Images with a null or blank url keep their existing sizes.
            if ((info.width <= 0 || info.height <= 0) && !url.isNullOrBlank()) {
                needFill += index
            }
        }
        if (needFill.isEmpty()) return record

        val screenW = SystemUtils2.getScreenWidth()
        // Each async task writes only its own index, and images that fail measurement keep their
        // original entries.
        val filled = images.toMutableList()
        coroutineScope {
            needFill.map { index ->
                async {
                    val url = images[index].url!!
                    val screenUrl = ImageUrlBuilder.buildThumbUrl(url, screenW, Int.MAX_VALUE)
                    // Falls back to the raw url when the thumbnail url cannot be measured.
                    val size = measureImageSize(screenUrl!!) ?: measureImageSize(url)
                    if (size != null) {
                        filled[index] = filled[index].copy(width = size.first, height = size.second)
                    }
                }
            }.awaitAll()
        }
        return record.copy(images = filled)
    }

    suspend fun fetchDetail(docId: String): Result<RecordItem> = withContext(Dispatchers.IO) {
        runCatching {
            val response: NGBaseDataBean<RecordItem>? = remoteSource.fetchRecordDetail(docId)
            val data = response?.data
            // error throws inside runCatching, so this becomes Result.failure with the server
            // message or the default text.
            if (!ResponseCodeChecker.isSuccessNgCode(response) || data == null) {
                error(response?.msg ?: "record detail request failed")
            }
            fillMissingImageSizes(data)
        }
    }
}
