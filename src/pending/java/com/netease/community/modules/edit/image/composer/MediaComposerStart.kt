/*
 * Composes a batch of image-edit items one after another and reports the whole batch back to
 * MediaComposer, and wraps a Media3 Transformer export as a suspend call. composeAll first
 * registers a progress holder with one task per edited item, then composes edited items in order,
 * stops at the first failure, and passes either the full result list or null to onFinishComposeOf.
 */
package com.netease.community.modules.edit.image.composer

import androidx.media3.common.MimeTypes
import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.imageedit.ImageEditItem

private const val TAG = "MediaComposer"

internal suspend fun MediaComposer.composeAll(imageEditItems: List<ImageEditItem>) {
    NTLog.d(TAG, "start compose : size = ${imageEditItems.size}")
    val composeResults = mutableListOf<ImageEditItem>()
    // 先为所有需要合成的条目创建任务并设置进度
    imageEditItems
        .filter{
            it.isEdited
        }.map { item ->
            val outputType = resolveOutputTypeOf(item)
            MediaComposer.ComposeTask(MediaComposer.stepsFor(outputType))
        }
        .also { tasks ->
            setProgressHolderOf(MediaComposer.ComposeProgressHolder(tasks))
        }
    var totalDuration = 0L
    var failedItem: ImageEditItem? = null
    for (item in imageEditItems) {
        if (item.isEdited) { // 需要合成的任务
            NTLog.i(TAG, "start compose: originUrl = ${item.originImage.mediaUri}")
            val t1 = System.currentTimeMillis()
            val editUrl = composeOf(item)
            if (editUrl == null) {
                failedItem = item
                // The first failed item stops the loop; later items are never composed and the
                // whole batch is reported as null.
                break
            }
            item.editImage = editUrl
            val t2 = System.currentTimeMillis()
            val duration = t2 - t1
            NTLog.i(
                TAG,
                "compose success: duration=${duration} editUrl = ${item.editImage?.mediaUri}"
            )
            totalDuration += duration
            composeResults.add(item)
        } else {
            NTLog.i(TAG, "is not edited, skip compose: ${item.originImage.mediaUri}")
            // Unedited items reuse the original as their edit result, so on success the result
            // list keeps every item in input order.
            item.editImage = item.originImage
            composeResults.add(item)
        }
    }
    failedItem?.let { failed ->
        NTLog.e(TAG, "compose failed, originUrl = ${failed.originImage.mediaUri}")
    }

    onFinishComposeOf(if (failedItem == null) composeResults else null)
}

internal suspend fun startTransformSync(composition: Composition, outputPath: String): String? {
    // The Transformer is built and started on the main thread, whose looper then receives its
    // listener callbacks. Resolves with outputPath on completion, or null on an export error or an
    // exception during build or start.
    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine<String?> { continuation ->
            try {
                val transformer = Transformer
                    .Builder(Core.context())
                    .setVideoMimeType(MimeTypes.VIDEO_H264)
                    .addListener(object : Transformer.Listener {
                        override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                            super.onCompleted(composition, exportResult)
                            continuation.resume(outputPath)
                        }

                        override fun onError(
                            composition: Composition,
                            exportResult: ExportResult,
                            exportException: ExportException
                        ) {
                            super.onError(composition, exportResult, exportException)
                            NTLog.e(TAG, exportException)
                            continuation.resume(null)
                        }
                    }).build()
                // Cancelling the calling coroutine also cancels the running export.
                continuation.invokeOnCancellation {
                    transformer.cancel()
                }
                transformer.start(composition, outputPath)
            } catch (e: Exception) {
                NTLog.e(TAG, e)
                continuation.resume(null)
            }
        }
    }
}
