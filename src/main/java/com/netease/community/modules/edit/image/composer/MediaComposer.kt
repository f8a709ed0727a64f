/*
 * Turns edited images and collage layouts into files on the device: either a JPG, or a Live Photo
 * made of a cover JPG plus an MP4. start() and composePinTu() each launch one run at a time on a
 * background coroutine scope. Single images go through compose(), which picks image or Live Photo
 * output; collages go through composePinTuInner(). Stills are rendered with an offscreen GL
 * renderer or, for collages, by capturing a laid-out view; videos are built as Media3 compositions
 * and exported by a Transformer on the main thread. Each stage reports a ComposeStep to a shared
 * ComposeProgressHolder, which turns step weights into listener progress. The running flag,
 * progressHolder and the temp folder under saveDir belong to one run and are reset or cleared when
 * it finishes.
 */
package com.netease.community.modules.edit.image.composer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.View
import androidx.annotation.OptIn
import androidx.media3.common.Effect
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Size as Media3Size
import androidx.media3.effect.BitmapOverlay
import androidx.media3.effect.OverlayEffect
import androidx.media3.common.OverlaySettings
import androidx.media3.effect.StaticOverlaySettings
import androidx.media3.effect.Presentation
import androidx.media3.effect.TextureOverlay
import androidx.media3.common.VideoCompositorSettings
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import com.google.common.collect.ImmutableList
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.community.livephoto.data.LivePhotoData
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.modules.edit.image.core.ImageEditGLRenderer
import com.netease.community.modules.edit.image.data.ImageEditData
import com.netease.community.modules.edit.image.data.StickerEditData
import com.netease.community.modules.edit.image.pintu.ImageLayoutData
import com.netease.community.modules.edit.image.pintu.PinTuData
import com.netease.community.modules.edit.image.pintu.PintuOverviewView
import com.netease.community.modules.edit.image.pintu.PintuTemplateData
import com.netease.community.modules.edit.image.pintu.PintuViewHelper
import com.netease.community.modules.edit.image.sticker.Sticker
import com.netease.community.modules.edit.image.sticker.StickerFactory
import com.netease.community.modules.edit.image.sticker.StickerItem
import com.netease.community.modules.edit.image.sticker.StickerRenderer2
import com.netease.community.modules.edit.image.tools.ImageTool
import com.netease.newsreader.chat.util.TimeUtilsKt
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.util.AlbumSaveUtils
import com.opensource.svgaplayer.SVGADrawable
import app.io.FileUtil
import com.netease.community.utils.Md5Utils
import app.imageedit.ImageEditItem
import java.io.File
import render2.MatrixManager
import render2.PixelBuffer
import kotlin.coroutines.resume
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 媒体合成器
 */
class MediaComposer(
    private val saveDir: String = getEditCacheDir()
) {
    /**
     * Compose work runs on the Default dispatcher. The SupervisorJob keeps one failed child from
     * cancelling the scope, and cancel() cancels the scope as a whole.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Set by start() and composePinTu() before they launch, and cleared by resetState(). While it
     * is true, new calls to either method are ignored.
     */
    private var running = false

    /**
     * Read at each callback; when it is null, callbacks are skipped.
     */
    private var listener: ComposeListener? = null

    /**
     * Built at the start of each run and read by notifyStepFinish(). It is null between runs, so
     * step notifications outside a run do nothing.
     */
    private var progressHolder: ComposeProgressHolder? = null

    /**
     * When true, resolveOutputType() returns Image for every item, even for Live Photo sources or
     * items with gif stickers; collage output ignores it.
     */
    var forceImageOutput = false

    /**
     * Deletes the folder that holds temp-path images and extracted videos. It is called at the end
     * of every run through onFinishCompose(), so files cached there are reused only within one
     * run.
     */
    private fun clearTempDir() {
        FileUtil.deletePath("$saveDir/temp")
    }

    /**
     * 合成单张图片或Live Photo
     */
    private suspend fun compose(editItem: ImageEditItem): AlbumFile? {
        // Any throwable from either path is logged and turned into null, which start() treats as a
        // failure of the whole run.
        try {
            val outputType = resolveOutputType(editItem)
            return if (outputType == ComposeOutputType.LivePhoto) {
                composeLivePhoto(editItem)
            } else {
                composeImage(editItem)
            }
        } catch (e: Throwable) {
            NTLog.e("MediaComposer", e)
            return null
        }
    }

    /**
     * 合成图片
     */
    private suspend fun composeImage(
        editItem: ImageEditItem,
        excludeStickers: Boolean = false,
        saveToTempDir: Boolean = false
    ): AlbumFile? {
        // Three timed stages: render the edited bitmap, save it as a JPG, then wrap the file in an
        // AlbumFile carrying the rendered size. With saveToTempDir the file goes to the per-URL
        // temp path, which clearTempDir() removes later; otherwise it gets a unique path under
        // saveDir. An item without edit data is rendered with an empty ImageEditData.
        val (renderedBitmap, renderBitmapDuration) = TimeUtilsKt.measureTimeSuspend {
            composeImageBitmap(
                imageUrl = editItem.originImage.mediaUri.toString(),
                editData = editItem.editData ?: ImageEditData(),
                excludeStickers = excludeStickers
            )
        }
        if (renderedBitmap == null) {
            NTLog.e("MediaComposer", "composeImageBitmap failed")
            return null
        }
        NTLog.d("MediaComposer", "composeImageBitmap success: duration=$renderBitmapDuration")
        // A step adds progress only if the current task's step list contains it. In a Live Photo
        // run the image steps are not in VIDEO_STEPS, so they are ignored.
        notifyStepFinish(ComposeStep.ComposeImage)

        val (outputImage, outputImageDuration) = TimeUtilsKt.measureTimeSuspend {
            val imageUrl = editItem.originImage.mediaUri.toString()
            val savePath = if (saveToTempDir) tempImagePath(imageUrl) else newImagePath(imageUrl)
            ImageTool.saveBitmap(renderedBitmap, savePath)
        }
        if (outputImage == null) {
            NTLog.e("MediaComposer", "saveBitmap failed")
            return null
        }
        NTLog.d(
            "MediaComposer",
            "saveBitmap success: duration=$outputImageDuration path=$outputImage"
        )
        notifyStepFinish(ComposeStep.SaveImage)

        val result = AlbumFile().apply {
            mediaUri = FileUtil.toUri(File(outputImage))
            mediaPath = outputImage
            mediaType = 1
            isNet = false
            // The size comes from the rendered bitmap, so it reflects any crop rather than the
            // original image.
            width = renderedBitmap.width.toLong()
            height = renderedBitmap.height.toLong()
        }
        return result
    }

    /**
     * 加载原图并生成合成图片
     * @param imageUrl 原图地址或本地路径
     * @param editData 编辑数据
     * @param excludeStickers 是否排除贴纸
     */
    private suspend fun composeImageBitmap(
        imageUrl: String,
        editData: ImageEditData,
        excludeStickers: Boolean
    ): Bitmap? = withContext(Dispatchers.Default) {
        // Loading runs on the Default dispatcher. A failed load ends with null before any GL work.
        val loadedBitmap = ImageTool.loadImageBitmapSync(imageUrl)
        if (loadedBitmap == null) {
            NTLog.e("MediaComposer", "loadImageBitmap failed: $imageUrl")
            return@withContext null
        }
        notifyStepFinish(ComposeStep.LoadImage)
        // The crop (rotation first) applies before the stickers, which are sized to the result.
        val editBitmap = editData.cropData?.takeIf { it.isCrop }
            ?.let { ImageTool.applyCropData(loadedBitmap, it) } ?: loadedBitmap
        // Stickers are left out when building the base frame for a Live Photo video, because they
        // are added later as a video overlay.
        val stickerPics = if (excludeStickers) {
            emptyList()
        } else {
            // Stickers are placed against the cropped bitmap's width and height. For example, a
            // 4000x3000 photo cropped to 3000x3000 gives the stickers a 3000x3000 space.
            createStickersFromEditData(editBitmap.width, editBitmap.height, editData)
        }
        // Drawn offscreen by the editor's own GL chain: filter, then mosaic, then brush, stickers on
        // top. The buffer's context is current on this thread, so no suspension follows.
        val pixelBuffer = PixelBuffer(editBitmap.width, editBitmap.height)
        val stickerRenderer = StickerRenderer2()
        val glRenderer = ImageEditGLRenderer(null, listOf(stickerRenderer))
        pixelBuffer.setRenderer(glRenderer)
        // The manager is handed to the renderer before its scale is set; the -1.0 y scale mirrors
        // the vertical axis of what is drawn.
        MatrixManager().apply {
            glRenderer.applyMatrix(this)
            setScale(1.0f, -1.0f, 1.0f)
        }
        glRenderer.setBitmap(editBitmap)
        // A missing filter name falls back to "原图". Missing brush or mosaic data is passed as an
        // empty list, which clears those lines.
        glRenderer.getFilter().setFilterName(editData.filter ?: "原图")
        glRenderer.getBrushLines().updateLines(editData.brushData?.lines ?: emptyList())
        glRenderer.getMosaicLines().updateLines(editData.mosaicData?.lines ?: emptyList())
        stickerRenderer.setStickers(stickerPics)
        // The result is read only after the bitmap, filter, lines and stickers are all set; the
        // buffer and renderer are released right after.
        val result = pixelBuffer.bitmap
        pixelBuffer.release()
        glRenderer.destroy()
        // Only the cropped copy is recycled; the loaded bitmap is left as is.
        if (editBitmap != loadedBitmap) {
            editBitmap.recycle()
        }
        result
    }

    /**
     * 合成Live Photo
     */
    @OptIn(UnstableApi::class)
    private suspend fun composeLivePhoto(editItem: ImageEditItem): AlbumFile? {
        // The cover is a full composeImage() with stickers, saved under saveDir. Its rendered,
        // cropped size becomes the video size, so cover and video share width and height.
        val (cover, coverDuration) = TimeUtilsKt.measureTimeSuspend {
            composeImage(editItem)
        }
        if (cover == null) {
            NTLog.e("MediaComposer", "composeLivePhoto cover failed")
            return null
        }
        NTLog.d(
            "MediaComposer",
            "compose cover success: duration=$coverDuration output=${cover.mediaUri}"
        )
        notifyStepFinish(ComposeStep.ComposeCover)

        val videoSize = Size(cover.width.toInt(), cover.height.toInt())
        var originVideoPath: String? = null
        // There are two video sources. A real Live Photo not edited as JPG has its embedded video
        // extracted. Anything else that reached here, such as a still with a gif sticker or a Live
        // Photo edited as JPG, gets a stickerless copy of the edited image, which composeMedia()
        // turns into a 3-second clip.
        val needHandleVideo = editItem.originImage.isLivePhoto && !editItem.isEditAsJPG
        if (needHandleVideo) {
            val extractVideo = extractLivePhotoVideoToTempDir(
                editItem.originImage.mediaUri?.toString() ?: "",
                editItem.originImage.livePhotoData
            )
            if (extractVideo == null) {
                NTLog.e(
                    "MediaComposer",
                    "extractLivePhotoVideo failed. url=${editItem.originImage.mediaUri}"
                )
                return null
            }
            originVideoPath = extractVideo
        } else {
            // Stickers are excluded here because createStickerEffect() draws them over every video
            // frame; keeping them would draw each sticker twice.
            val composedImageForVideo = composeImage(
                editItem = editItem,
                excludeStickers = true,
                saveToTempDir = true
            )
            if (composedImageForVideo == null) {
                NTLog.e("MediaComposer", "composeLivePhoto: compose base image failed")
                return null
            }
            originVideoPath = composedImageForVideo.mediaPath
        }
        // Reported on both branches, so the ExtractVideoSource weight is reached whether the
        // source was extracted or rendered.
        notifyStepFinish(ComposeStep.ExtractVideoSource)

        // The only video effect is the sticker overlay, built by loading the stickers again at the
        // cover size. isVideoMedia follows needHandleVideo, so a rendered still is given 30 fps
        // and a 3-second duration in composeMedia().
        val composedVideoResult = TimeUtilsKt.measureTimeSuspend {
            val inputPath = originVideoPath ?: return@measureTimeSuspend null
            composeMedia(
                originMediaPath = inputPath,
                outputSize = videoSize,
                outputPath = newVideoPath(inputPath),
                isVideoMedia = needHandleVideo,
                videoEffect = listOf(createStickerEffect(videoSize, editItem.editData))
            )
        }
        val composedVideoPath = composedVideoResult.first
        if (composedVideoPath == null) {
            NTLog.e(
                "MediaComposer",
                "composeLivePhoto: compose video failed, isLivePhotoSource=$needHandleVideo}"
            )
            return null
        }

        NTLog.i(
            "MediaComposer",
            "composeVideo success: duration = ${composedVideoResult.second}, isVideoMedia=$needHandleVideo, originMediaSize = ${videoSize.width}x${videoSize.height}, originMediaPath = $originVideoPath, outputVideoPath = $composedVideoPath"
        )
        notifyStepFinish(ComposeStep.ComposeVideo)

        // The album file points at the cover JPG and carries the video path in its Live Photo
        // info.
        return buildLivePhotoAlbum(cover, composedVideoPath)
    }

    /**
     * 构造Live Photo
     */
    private fun buildLivePhotoAlbum(
        cover: AlbumFile,
        videoOutputPath: String
    ): AlbumFile {
        // Marked as split: the cover file is both the main path and the split image path, and the
        // video stays a separate MP4.
        val livePhotoData = LivePhotoInfo(
            uri = cover.mediaUri,
            path = cover.mediaPath,
            isSplit = true,
            splitImageFilePath = cover.mediaPath,
            splitVideoFilePath = videoOutputPath,
        )
        val outputImage = AlbumFile().apply {
            mediaUri = livePhotoData.uri
            mediaPath = livePhotoData.path
            mediaType = 1
            isLivePhoto = true
            this.livePhotoInfo = livePhotoData
            width = cover.width
            height = cover.height
        }
        return outputImage
    }

    /**
     * 合成拼图基础视频
     */
    @OptIn(UnstableApi::class)
    private suspend fun composePinTuBaseVideo(pinTuData: PinTuData): String? {
        // The composition holds one sequence per collage cell at 1080x1440. A null composition,
        // from any invalid cell, ends here before any export.
        val composition = TimeUtilsKt.measureTimeSuspend {
            createPinTuComposition(pinTuData)
        }
        if (composition.first == null) {
            NTLog.e("MediaComposer", "createPinTuComposition failed")
            return null
        }
        NTLog.d("MediaComposer", "createPinTuComposition success: duration=${composition.second}")
        // Exports to a unique path under saveDir keyed on the first image's URI.
        // composePinTuLivePhotoVideo() deletes this file after its overlay pass runs.
        return startTransformSync(
            composition.first!!,
            newVideoPath(pinTuData.getFirstImageUri())
        )
    }

    /**
     * 合成拼图图片
     */
    private suspend fun composePinTuImage(pinTuData: PinTuData): AlbumFile? {
        // Five stages: render, optional SVGA frame, save, timestamp, wrap. Each stage reports a
        // pin-tu step, and a null from any stage ends with null.
        val imageLayoutData = pinTuData.layoutData
        val templateData = pinTuData.templateData

        val imageBmp = TimeUtilsKt.measureTimeSuspend {
            composePintTuImageBmp(
                imageLayoutData = imageLayoutData,
                templateData = templateData
            )
        }
        if (imageBmp.first == null) {
            NTLog.e("MediaComposer", "composePintTuImageBmp failed")
            return null
        }
        NTLog.d(
            "MediaComposer",
            "composePintTuImageBmp success: duration=${imageBmp.second}"
        )
        notifyStepFinish(ComposeStep.PinTuComposeImage)

        // Only templates with an SVGA URL get its frame drawn into the rendered bitmap; the view
        // render itself was given the template without that URL.
        if (!templateData.dynamicUrl.isNullOrEmpty()) {
            val ok = TimeUtilsKt.measureTimeSuspend {
                drawSVGAFirstFrame(
                    canvas = Canvas(imageBmp.first!!),
                    outputSize = Size(imageBmp.first!!.width, imageBmp.first!!.height),
                    svgaUrl = templateData.dynamicUrl ?: ""
                )
            }
            if (!ok.first) {
                NTLog.e("MediaComposer", "drawSVGAFirstFrame failed")
                return null
            }
            NTLog.d("MediaComposer", "drawSVGAFirstFrame success: duration=${ok.second}")
        }
        // Reported even when no SVGA frame was drawn, so progress still passes through this step
        // in order.
        notifyStepFinish(ComposeStep.PinTuDrawSVGAFirstFrame)

        val outputImage = TimeUtilsKt.measureTimeSuspend {
            // The file name is keyed on the first cell's media path, and the nanoTime suffix keeps
            // repeated saves of the same collage apart.
            ImageTool.saveBitmap(
                imageBmp.first!!,
                newImagePath(imageLayoutData.images.firstOrNull()?.image?.mediaPath ?: "")
            )
        }
        if (outputImage.first == null) {
            NTLog.e("MediaComposer", "saveBitmap failed")
            return null
        }
        NTLog.d(
            "MediaComposer",
            "saveBitmap success: duration=${outputImage.second} path=${outputImage.first}"
        )
        ImageTool.addTimeStampToImage(outputImage.first!!)
        notifyStepFinish(ComposeStep.PinTuSaveImage)

        val result = AlbumFile().apply {
            mediaUri = FileUtil.toUri(File(outputImage.first!!))
            mediaPath = outputImage.first!!
            mediaType = 1
            isNet = false
            width = imageBmp.first!!.width.toLong()
            height = imageBmp.first!!.height.toLong()
        }
        return result
    }

    /**
     * Picks the Live Photo or image flow. Exceptions, such as a missing foreground in
     * createPinTuOverlayEffects(), are logged and become null, so onFinishCompose() reports an
     * error.
     */
    private suspend fun composePinTuInner(
        pinTuData: PinTuData,
        outputType: ComposeOutputType,
    ): AlbumFile? {
        return try {
            if (outputType == ComposeOutputType.LivePhoto) {
                composePinTuLivePhoto(pinTuData)
            } else {
                composePinTuImage(pinTuData)
            }
        } catch (e: Exception) {
            NTLog.e("MediaComposer", e)
            null
        }
    }

    /**
     * 合成拼图Live Photo
     */
    @OptIn(UnstableApi::class)
    private suspend fun composePinTuLivePhoto(pinTuData: PinTuData): AlbumFile? {
        // The cover is a full pin-tu image, including the SVGA first frame. Its pin-tu image steps
        // are not in PIN_TU_LIVEPHOTO_STEPS, so they add no progress here.
        val cover = TimeUtilsKt.measureTimeSuspend {
            composePinTuImage(pinTuData)
        }
        if (cover.first == null) {
            NTLog.e("MediaComposer", "composePinTuLivePhoto: compose cover failed")
            return null
        }
        NTLog.d(
            "MediaComposer",
            "composePinTuImage success: duration=${cover.second} output=${cover.first!!.mediaUri}"
        )
        notifyStepFinish(ComposeStep.PinTuComposeLivePhotoCover)

        // The video is built from the cells' own media; the cover is not used as a video source.
        val video = TimeUtilsKt.measureTimeSuspend {
            composePinTuLivePhotoVideo(pinTuData)
        }
        if (video.first == null) {
            NTLog.e("MediaComposer", "composePinTuLivePhoto: compose video failed")
            return null
        }
        NTLog.d(
            "MediaComposer",
            "composePinTuLivePhotoVideo success: duration=${video.second} output=${video.first}"
        )
        return buildLivePhotoAlbum(cover.first!!, video.first!!)
    }

    @OptIn(UnstableApi::class)
    private suspend fun composePinTuLivePhotoVideo(pinTuData: PinTuData): String? {
        // First pass: the cells' media are composited into one base video.
        val baseVideo = TimeUtilsKt.measureTimeSuspend { composePinTuBaseVideo(pinTuData) }
        if (baseVideo.first == null) {
            NTLog.e("MediaComposer", "composePinTuLivePhotoVideo: compose base video failed")
            return null
        }
        NTLog.d(
            "MediaComposer",
            "composePinTuBaseVideo success: duration=${baseVideo.second} output=${baseVideo.first}"
        )
        notifyStepFinish(ComposeStep.PinTuComposeBaseVideo)

        // When isTemplate() is false, no overlay pass runs. The base video is returned as is, and
        // the final step is reported so the task reaches full progress.
        if (!pinTuData.isTemplate()) {
            notifyStepFinish(ComposeStep.PinTuComposeFinalVideo)
            return baseVideo.first
        }

        // Second-pass inputs are a scaled foreground overlay and, when the SVGA loads, an
        // SvgaOverlay. A missing foreground throws here.
        val overlayEffects = TimeUtilsKt.measureTimeSuspend { createPinTuOverlayEffects(pinTuData) }
        NTLog.d(
            "MediaComposer",
            "createPinTuOverlayEffects success: duration=${overlayEffects.second} effectsCount=${overlayEffects.first.size}"
        )
        val finalVideo = TimeUtilsKt.measureTimeSuspend {
            // The base video is encoded again at 1080x1440, with the overlays applied after
            // Presentation, to a new unique path.
            composeMedia(
                originMediaPath = baseVideo.first!!,
                outputSize = createOutputSize(),
                outputPath = newVideoPath(pinTuData.getFirstImageUri()),
                isVideoMedia = true,
                videoEffect = overlayEffects.first
            )
        }
        // The intermediate base video is deleted after the second pass and before its result is
        // checked.
        File(baseVideo.first!!).let { if (it.exists()) it.delete() }
        if (finalVideo.first == null) {
            NTLog.e("MediaComposer", "composePinTuLivePhotoVideo: compose final video failed")
            return null
        }
        NTLog.d(
            "MediaComposer",
            "composeFinalVideo success: duration=${finalVideo.second} output=${finalVideo.first}"
        )
        notifyStepFinish(ComposeStep.PinTuComposeFinalVideo)
        return finalVideo.first
    }

    /**
     * 合成拼图bitmap
     *
     * @param imageLayoutData 图片布局数据
     * @param templateData 模板数据
     */
    private suspend fun composePintTuImageBmp(
        imageLayoutData: ImageLayoutData,
        templateData: PintuTemplateData
    ): Bitmap? = withContext(Dispatchers.Main) {
        // View creation and capture happen on the main thread. The coroutine resumes only when the
        // load of the view's data ends and BmpCaptureCallback draws the view (or gives null).
        return@withContext suspendCancellableCoroutine { cont ->
            val outputSize = createOutputSize()
            // Measured EXACTLY and laid out at 1080x1440, so the view has a size without being
            // attached to a window.
            val pintuOverviewView = PintuOverviewView(Core.context()).apply {
                measure(
                    View.MeasureSpec.makeMeasureSpec(outputSize.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(outputSize.height, View.MeasureSpec.EXACTLY)
                )
                layout(0, 0, outputSize.width, outputSize.height)
            }
            // dynamicUrl is removed from the template copy so the view does not draw the SVGA;
            // composePinTuImage() draws its first frame afterwards. Each cell image is given to
            // the view with isLivePhoto set to false.
            pintuOverviewView.setData(
                templateData.copy(dynamicUrl = null),
                imageLayoutData.images
                    .map { data ->
                        data.copy(
                            image = data.image.copy().apply {
                                isLivePhoto = false
                            }
                        )
                    },
                null,
                BmpCaptureCallback(outputSize, pintuOverviewView, cont)
            )
        }
    }

    /**
     * 解析输出类型：强制图片、实况原图、GIF贴纸
     */
    private fun resolveOutputType(editItem: ImageEditItem): ComposeOutputType {
        // Checked before anything else, so it overrides both rules below.
        if (forceImageOutput) {
            return ComposeOutputType.Image
        }
        // A still image, or a Live Photo edited as JPG, becomes a Live Photo only if a sticker has
        // resourceType "gif". A Live Photo not edited as JPG stays a Live Photo.
        if (!editItem.originImage.isLivePhoto || editItem.isEditAsJPG) {
            val stickers = editItem.editData?.stickers
            if (stickers.isNullOrEmpty()) {
                return ComposeOutputType.Image
            }
            for (sticker in stickers) {
                if (sticker.resourceType == "gif") {
                    return ComposeOutputType.LivePhoto
                }
            }
            return ComposeOutputType.Image
        }
        return ComposeOutputType.LivePhoto
    }

    /**
     * 解析拼图输出类型：动态链接/Live Photo判定
     */
    private fun resolvePinTuOutputType(pinTuData: PinTuData): ComposeOutputType {
        // A non-empty dynamic URL or any Live Photo cell gives Live Photo output.
        val dynamicUrl = pinTuData.templateData.dynamicUrl
        if (dynamicUrl.isNullOrEmpty().not()) {
            return ComposeOutputType.LivePhoto
        }
        if (pinTuData.layoutData.images.any { it.image.isLivePhoto }) {
            return ComposeOutputType.LivePhoto
        }
        return ComposeOutputType.Image
    }

    /**
     * 计算输出尺寸：按纵横比计算
     */
    private fun createOutputSize(): Size {
        // 1080 / 0.75 = 1440, so every collage image and video is 1080x1440, a 3:4 frame.
        val maxWidth = 1080
        val aspectRatio = 0.75f
        val height = (maxWidth / aspectRatio).toInt()
        return Size(maxWidth, height)
    }

    /**
     * 生成输出图片路径：md5_时间戳.jpg
     */
    private fun newImagePath(url: String): String {
        // Uses the md5 of the source URL plus System.nanoTime(), so two saves of the same source
        // get different files. mkdirs creates saveDir on first use.
        val md5 = Md5Utils.md5(url)
        val nanoTime = System.nanoTime()
        return File(saveDir, "${md5}_${nanoTime}.jpg").apply { parentFile?.mkdirs() }.absolutePath
    }

    /**
     * 生成输出视频路径：md5_时间戳.mp4
     */
    private fun newVideoPath(url: String): String {
        val md5 = Md5Utils.md5(url)
        val nanoTime = System.nanoTime()
        return File(saveDir, "${md5}_${nanoTime}.mp4").apply { parentFile?.mkdirs() }.absolutePath
    }

    /**
     * 生成临时图片路径：md5.jpg
     */
    private fun tempImagePath(url: String): String {
        // There is no time suffix, so the same URL always maps to the same temp file. This lets
        // loadImageToTempDir() and extractLivePhotoVideoToTempDir() reuse a file made earlier in
        // the run; composeImage() with saveToTempDir writes to this same path.
        val md5 = Md5Utils.md5(url)
        return File("$saveDir/temp", "${md5}.jpg").apply { parentFile?.mkdirs() }.absolutePath
    }

    /**
     * 生成临时视频路径：md5.mp4
     */
    private fun tempVideoPath(url: String): String {
        // Same scheme as tempImagePath(), with an .mp4 extension.
        val md5 = Md5Utils.md5(url)
        return File("$saveDir/temp", "${md5}.mp4").apply { parentFile?.mkdirs() }.absolutePath
    }

    /**
     * 图片本地化
     *
     * @return 本地图片路径
     */
    private suspend fun loadImageToTempDir(url: String): String? {
        // An existing file at the temp path is returned without reloading. Otherwise the image is
        // loaded and saved there, and null means either the load or the save failed.
        val (imagePath, duration) = TimeUtilsKt.measureTimeSuspend {
            val outputPath = tempImagePath(url)
            if (File(outputPath).exists()) {
                return@measureTimeSuspend outputPath
            }
            val bmp = ImageTool.loadImageBitmapSync(url)
            bmp ?: return@measureTimeSuspend null
            return@measureTimeSuspend ImageTool.saveBitmap(
                bmp,
                outputPath
            )
        }
        NTLog.d("MediaComposer", "loadImageToTempDir duration=$duration, url=$url, path=$imagePath")
        return imagePath
    }

    /**
     * LivePhoto的视频本地化
     *
     * @return 本地视频路径 成功返回视频路径，失败返回null
     */
    private suspend fun extractLivePhotoVideoToTempDir(
        mediaUri: String,
        livePhotoData: LivePhotoData,
    ): String? {
        // Cached the same way as loadImageToTempDir(). The extractor also gets this URL's temp
        // image path, and a null file means extraction failed.
        val (videoOutputPath, duration) = TimeUtilsKt.measureTimeSuspend {
            val outputPath = tempVideoPath(mediaUri)
            if (File(outputPath).exists()) {
                return@measureTimeSuspend outputPath
            }
            val tempImagePath = tempImagePath(mediaUri)
            val videoOutputFile = NtesLivePhotoUtils.extractLivePhotoVideo(
                livePhotoData,
                tempImagePath,
                outputPath
            )
            return@measureTimeSuspend videoOutputFile?.absolutePath
        }
        NTLog.d(
            "MediaComposer",
            "extractLivePhotoVideoToTempDir duration=$duration, url=$mediaUri, path=$videoOutputPath"
        )
        return videoOutputPath
    }

    /**
     * 合成图片或视频
     *
     * @param originMediaPath 原始媒体路径
     * @param outputSize 输出尺寸
     * @param outputPath 输出路径
     * @param isVideoMedia 是否为视频
     * @param videoEffect 视频特效
     */
    @OptIn(UnstableApi::class)
    suspend fun composeMedia(
        originMediaPath: String,
        outputSize: Size,
        outputPath: String,
        isVideoMedia: Boolean,
        videoEffect: List<Effect>,
    ): String? {
        // Presentation comes first and scales each frame to fit outputSize, so the effects in
        // videoEffect run on frames already at the output size.
        val videoEffects = buildList<Effect> {
            add(
                Presentation.createForWidthAndHeight(
                    outputSize.width,
                    outputSize.height,
                    Presentation.LAYOUT_SCALE_TO_FIT
                )
            )
            addAll(videoEffect)
        }

        // A video input keeps its own timing. A still image needs a frame rate and a duration to
        // become a clip: 30 fps for 3,000,000 µs gives 90 frames over 3 seconds.
        val editedMediaItem = if (isVideoMedia) {
            EditedMediaItem.Builder(MediaItem.fromUri(originMediaPath))
                .setEffects(Effects(emptyList(), videoEffects))
                .build()
        } else {
            EditedMediaItem
                .Builder(MediaItem.fromUri(originMediaPath))
                .setFrameRate(30)
                .setEffects(Effects(emptyList(), videoEffects))
                .setDurationUs(3000000) //图片默认3s
                .build()
        }
        // One sequence with one item, so the output length is that item's length.
        val composition = Composition.Builder(EditedMediaItemSequence.Builder(editedMediaItem).build()).build()
        return startTransformSync(composition, outputPath)
    }

    /**
     * 开始合成
     *
     * @param composition 合成内容
     * @param outputPath 输出路径
     */
    @OptIn(UnstableApi::class)
    private suspend fun startTransformSync(
        composition: Composition,
        outputPath: String,
    ): String? = withContext(Dispatchers.Main) {
        // Resumes with the output path on completion or with null on error. The isActive checks
        // skip resuming after cancellation.
        return@withContext suspendCancellableCoroutine<String?> { cont ->
            val transformer = Transformer.Builder(Core.context())
                .addListener(object : Transformer.Listener {
                    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                        if (cont.isActive) {
                            cont.resume(outputPath)
                        }
                    }

                    override fun onError(
                        composition: Composition,
                        exportResult: ExportResult,
                        exportException: ExportException
                    ) {
                        NTLog.e("MediaComposer", exportException)
                        if (cont.isActive) {
                            cont.resume(null)
                        }
                    }
                })
                .build()
            // The cancellation handler can run on another thread, so cancelling the export and
            // deleting the partial file are posted to the main looper, where the Transformer
            // lives.
            cont.invokeOnCancellation {
                Handler(Looper.getMainLooper()).post {
                    transformer.cancel()
                    File(outputPath).delete()
                }
            }
            transformer.start(composition, outputPath)
        }
    }

    /**
     * 加载贴纸
     */
    private suspend fun loadSticker(stickerItem: StickerItem): Sticker? =
        withContext(Dispatchers.Main) {
            // Stickers are created on the main thread. A null result means the sticker could not
            // be created, and the caller drops it.
            return@withContext StickerFactory.createNewStickerSuspend(Core.context(), stickerItem, true)
        }

    /**
     * 从编辑数据创建贴纸
     */
    private suspend fun createStickersFromEditData(
        imageWidth: Int,
        imageHeight: Int,
        editData: ImageEditData?,
    ): List<Pair<StickerEditData, Sticker>> {
        // Each sticker is placed from its edit data against the given image size. Stickers that
        // fail to load are skipped, so the result can be shorter than the edit data; null editData
        // or no stickers gives an empty list.
        val stickers = editData?.stickers
        val result = mutableListOf<Pair<StickerEditData, Sticker>>()
        if (stickers != null) {
            for (data in stickers) {
                val stickerItem = StickerItem.fromStickerEditData(data, imageWidth.toFloat(), imageHeight.toFloat())
                val sticker = loadSticker(stickerItem)
                sticker ?: continue
                result.add(Pair(data, sticker))
            }
        }
        NTLog.d(
            "MediaComposer",
            "createStickersFromEditData: stickers.size = ${stickers?.size} result.size = ${result.size}"
        )
        return result
    }

    /**
     * 创建贴纸效果
     */
    @OptIn(UnstableApi::class)
    private suspend fun createStickerEffect(imageSize: Size, editData: ImageEditData?): Effect {
        // Stickers are loaded again here at the video size. One StickerOverlay holds all of them
        // in a single OverlayEffect, even when the list is empty.
        val stickers = createStickersFromEditData(imageSize.width, imageSize.height, editData)
        val stickerOverlay = StickerOverlay(stickers.map { it.second })
        val overlayEffect = OverlayEffect(
            ImmutableList.builder<TextureOverlay>().add(stickerOverlay).build()
        )
        return overlayEffect
    }

    /**
     * 创建拼图合成最终特效
     */
    @OptIn(UnstableApi::class)
    private suspend fun createPinTuOverlayEffects(
        pinTuData: PinTuData,
    ): List<Effect> {
        // The foreground overlay is added first and the SVGA overlay second. Media3 applies
        // effects in list order, so the SVGA is drawn above the foreground.
        val mergeEffect = mutableListOf<Effect>()
        val outputSize = createOutputSize()

        val foreground = pinTuData.templateData.foreground ?: ""
        // 加载并添加静态前景图层
        val foregroundBitmap = ImageTool.loadImageBitmapSync(foreground)
        val bitmapOverlay = if (foregroundBitmap != null && ImageTool.isValidBitmap(foregroundBitmap)) {
            // Each axis is scaled by output size over bitmap size. A 540x720 foreground gives 2.0
            // and 2.0; a 1080x1080 one gives 1.0 and about 1.33.
            val scaleX = outputSize.width.toFloat() / foregroundBitmap.width
            val scaleY = outputSize.height.toFloat() / foregroundBitmap.height
            val overlaySettings = StaticOverlaySettings.Builder()
                .setScale(scaleX, scaleY)
                .build()
            BitmapOverlay.createStaticBitmapOverlay(foregroundBitmap, overlaySettings)
        } else {
            // A missing or invalid foreground fails the whole collage Live Photo, because this
            // exception reaches composePinTuInner().
            throw Exception("createBitmapOverlay for foreground failed")
        }
        mergeEffect.add(
            OverlayEffect(
                ImmutableList.builder<TextureOverlay>()
                    .add(bitmapOverlay)
                    .build()
            )
        )

        // 添加SVGA动画效果
        val svgaURL = pinTuData.templateData.dynamicUrl
        // Unlike the foreground, a failed SVGA load only leaves that overlay out.
        val svgBitmap = PintuViewHelper.loadSVGASync(svgaURL ?: "")
        val svgaOverlay = svgBitmap?.let { SvgaOverlay(outputSize, it) }
        if (svgaOverlay != null) {
            mergeEffect.add(
                OverlayEffect(
                    ImmutableList.builder<TextureOverlay>()
                        .add(svgaOverlay)
                        .build()
                )
            )
        }
        return mergeEffect
    }

    private suspend fun drawSVGAFirstFrame(
        canvas: Canvas,
        outputSize: Size,
        svgaUrl: String,
    ): Boolean = withContext(Dispatchers.Default) {
        // A null entity returns false, which makes composePinTuImage() fail.
        val entity = PintuViewHelper.loadSVGASync(svgaUrl) ?: return@withContext false
        // The drawable is stretched to the full output bounds and drawn once onto the canvas,
        // which writes into the collage bitmap.
        SVGADrawable(entity).apply {
            setBounds(0, 0, outputSize.width, outputSize.height)
        }.draw(canvas)
        return@withContext true
    }

    /**
     * Listener progress is always delivered on the main thread.
     */
    private suspend fun notifyProgress(progress: Float) = withContext(Dispatchers.Main) {
        listener?.onProgress(progress)
    }

    /**
     * 通知步骤完成
     */
    private suspend fun notifyStepFinish(step: ComposeStep) =
        withContext(Dispatchers.Main) {
            // The listener hears only of steps that moved the current task forward; unknown,
            // repeated or earlier steps are dropped.
            val holder = progressHolder ?: return@withContext
            val changed = holder.updateStep(step)
            if (!changed) {
                return@withContext
            }
            notifyProgress(holder.progress)
        }

    /**
     * 处理合成结果
     *
     * @param result 合成结果
     */
    private suspend fun onFinishCompose(result: List<ImageEditItem>?) {
        // Temp files are cleared first, on the calling dispatcher. State is reset on the main
        // thread before the listener runs, so a listener can start a new run from its callback.
        clearTempDir()
        withContext(Dispatchers.Main) {
            resetState()
            if (result != null) {
                listener?.onFinish(result)
            } else {
                // A failed run reports an empty error message.
                listener?.onError("")
            }
        }
    }

    /**
     * 重置状态
     */
    private fun resetState() {
        // Lets start() or composePinTu() run again. Called from onFinishCompose() and cancel().
        running = false
        progressHolder = null
    }

    /**
     * 创建拼图合成器
     *
     * @param pinTuData 拼图数据
     */
    @OptIn(UnstableApi::class)
    private suspend fun createPinTuComposition(
        pinTuData: PinTuData,
    ): Composition? = withContext(Dispatchers.Default) {
        try {
            // Every cell becomes its own sequence, and the compositor later combines them into one
            // 1080x1440 frame.
            val outputSize = createOutputSize()
            val sequenceList = ArrayList<EditedMediaItemSequence>()
            pinTuData.layoutData.images.forEachIndexed { index, pageImageData ->
                val layoutItem = pinTuData.layoutData.images.getOrNull(index)
                val imagePos = layoutItem?.pos

                val pageImageRectItem =
                    pinTuData.templateData.imageRects?.getOrNull(index)
                val rectPos = pageImageRectItem?.pos
                // Each cell needs a 4-value position from the layout and a 4-value rect from the
                // template at the same index. A template with fewer rects than images throws here.
                if (imagePos == null || imagePos.isEmpty() || rectPos == null || rectPos.isEmpty() ||
                    imagePos.size != 4 || rectPos.size != 4
                ) {
                    throw IllegalArgumentException("imagePos or rectPos is invalid, imagePos=$imagePos, rectPos=$rectPos")
                }

                // The same two effects apply to every clip of the cell, with DisplayRectGlEffect
                // running before CropGlEffect.
                val effects = Effects(
                    emptyList(), // No audio effects.
                    listOf<Effect>(DisplayRectGlEffect(imagePos, outputSize), CropGlEffect(rectPos, outputSize))
                )

                val imageUrl = pageImageData.image.mediaUri?.toString() ?: ""
                val editedSequence = when (pageImageData.image.isLivePhoto) {
                    true -> {
                        val livePhotoData = pageImageData.image.livePhotoData
                        val livePhotoVideo =
                            extractLivePhotoVideoToTempDir(
                                imageUrl,
                                livePhotoData
                            )
                        if (livePhotoVideo == null) {
                            null
                        } else {
                            // A Live Photo cell's video is repeated until 3000 ms are covered,
                            // with the last copy clipped. A 1200 ms video gives 1200 + 1200 + 600
                            // ms; a 5000 ms video gives one copy clipped to 3000 ms.
                            var videoDuration =
                                AlbumSaveUtils.getVideoDuration(File(livePhotoVideo))
                            val mediaItem =
                                MediaItem.fromUri(livePhotoVideo)
                            var accumulatedDuration = 0L

                            // A zero or unknown duration is treated as 3000 ms. That gives one
                            // unclipped copy and keeps the loop below from running forever.
                            videoDuration = if (videoDuration <= 0L) 3000L else videoDuration
                            val expandedItems = mutableListOf<EditedMediaItem>()
                            while (accumulatedDuration < 3000L) {
                                val remainingDuration = 3000L - accumulatedDuration

                                // 根据剩余时长决定是否需要裁剪
                                val finalMediaItem = if (videoDuration > remainingDuration) {
                                    mediaItem.buildUpon()
                                        .setClippingConfiguration(
                                            MediaItem.ClippingConfiguration.Builder()
                                                .setStartPositionMs(0)
                                                .setEndPositionMs(remainingDuration)
                                                .build()
                                        )
                                        .build()
                                } else {
                                    mediaItem.buildUpon().build()
                                }
                                val editItem = EditedMediaItem.Builder(finalMediaItem)
                                    .setEffects(effects)
                                    .build()
                                expandedItems.add(editItem)
                                accumulatedDuration += videoDuration
                            }
                            EditedMediaItemSequence.Builder(expandedItems).build()
                        }
                    }

                    else -> {
                        // A still cell is first saved locally, then shown for 3000 ms at 30 fps,
                        // matching the length of the Live Photo cells.
                        val loadImageEffect = loadImageToTempDir(imageUrl)
                        if (loadImageEffect == null) {
                            null
                        } else {
                            val mediaItem = MediaItem.Builder()
                                .setUri(loadImageEffect)
                                .setImageDurationMs(3000)
                                .build()
                            val editedMediaItem = EditedMediaItem.Builder(mediaItem)
                                .setFrameRate(30)
                                .setDurationUs(3000000)
                                .setEffects(effects)
                                .build()
                            EditedMediaItemSequence.Builder(editedMediaItem).build()
                        }
                    }
                }
                // Any cell whose media can't be made local fails the whole composition.
                if (editedSequence == null) {
                    throw Exception("extract input media failed: ${pageImageData.image.mediaUri}")
                }
                sequenceList.add(editedSequence)
            }

            // Reached only when the layout has no images.
            if (sequenceList.isEmpty()) {
                throw Exception("sequenceList is empty")
            }

            // HDR input is read as SDR. The output size is fixed at 1080x1440 whatever the input
            // sizes, and every input gets default overlay settings, so where each cell lands comes
            // from its own effects.
            return@withContext Composition.Builder(sequenceList.toList())
                .setHdrMode(Composition.HDR_MODE_EXPERIMENTAL_FORCE_INTERPRET_HDR_AS_SDR)
                .setEffects(Effects(emptyList(), emptyList()))
                .setVideoCompositorSettings(object : VideoCompositorSettings {
                    override fun getOutputSize(inputSizes: List<Media3Size>): Media3Size =
                        Media3Size(outputSize.width, outputSize.height)

                    override fun getOverlaySettings(inputId: Int, presentationTimeUs: Long): OverlaySettings =
                        StaticOverlaySettings.Builder().build()
                })
                .build()
        } catch (e: Exception) {
            NTLog.e("MediaComposer", e)
            null
        }
    }

    /**
     * Replaces the listener. It is read at callback time, so a change made mid-run applies from
     * the next callback.
     */
    fun setListener(listener: ComposeListener?) {
        this.listener = listener
    }

    /**
     * Cancels the coroutines in the scope, whose export cancellation handlers stop Transformers
     * and delete partial files, and resets state right away.
     */
    fun cancel() {
        scope.cancel()
        resetState()
    }

    /**
     * 拼图合成
     */
    fun composePinTu(
        imageLayoutData: ImageLayoutData,
        templateData: PintuTemplateData,
    ) {
        // Ignored while a run is active.
        if (running) {
            return
        }
        running = true
        scope.launch {
            val pinTuData = PinTuData(imageLayoutData, templateData)
            val outputType = resolvePinTuOutputType(pinTuData)
            // One task whose steps follow the chosen output type.
            progressHolder = ComposeProgressHolder(listOf(ComposeTask(pinTuStepsFor(outputType))))
            val output = composePinTuInner(pinTuData, outputType)
            // The result is a single ImageEditItem wrapping the output together with the layout
            // data; a null output becomes an error callback.
            onFinishCompose(output?.let { listOf(ImageEditItem(it, layoutData = imageLayoutData)) })
        }
    }

    /**
     * 在协程作用域中开始图片合成任务
     * 如果上一次合成任务没有完成，则直接返回
     */
    fun start(imageEditItems: List<ImageEditItem>) {
        // Ignored while a run is active. progressHolder is built inside the coroutine, with one
        // task per item.
        if (running) {
            return
        }
        running = true
        scope.launch {
            progressHolder = ComposeProgressHolder(
                imageEditItems.map { ComposeTask(stepsFor(resolveOutputType(it))) }
            )
            // Items are composed one at a time, in list order. The first failure reports an error
            // and leaves later items uncomposed, while earlier items keep their new editImage.
            for (item in imageEditItems) {
                val output = compose(item)
                if (output == null) {
                    onFinishCompose(null)
                    return@launch
                }
                item.editImage = output
            }
            // The same list instance goes to the listener, now with editImage set on each item.
            onFinishCompose(imageEditItems)
        }
    }

    /**
     * All three are called on the main thread.
     */
    interface ComposeListener {
        fun onFinish(result: List<ImageEditItem>)
        fun onError(errorMsg: String)
        fun onProgress(progress: Float)
    }

    companion object {
        fun getEditCacheDir(): String {
            // The default saveDir is an "edit" folder under the app cache directory; temp files
            // live in its "temp" subfolder.
            return Core.context().cacheDir.toString() + "/edit"
        }

        /**
         * Step weights for each flow; each list's weights add to 1.0 in decimal. A step's progress
         * is its weight plus those before it: LoadImage alone gives 0.4, and reaching ComposeImage
         * gives about 0.7.
         */
        private val IMAGE_STEPS: List<Pair<ComposeStep, Float>> = listOf(
            ComposeStep.LoadImage to 0.4f,
            ComposeStep.ComposeImage to 0.3f,
            ComposeStep.SaveImage to 0.3f,
        )

        private val VIDEO_STEPS: List<Pair<ComposeStep, Float>> = listOf(
            ComposeStep.ComposeCover to 0.2f,
            ComposeStep.ExtractVideoSource to 0.3f,
            ComposeStep.ComposeVideo to 0.5f,
        )

        private val PIN_TU_IMAGE_STEPS: List<Pair<ComposeStep, Float>> = listOf(
            ComposeStep.PinTuComposeImage to 0.4f,
            ComposeStep.PinTuDrawSVGAFirstFrame to 0.3f,
            ComposeStep.PinTuSaveImage to 0.3f,
        )

        private val PIN_TU_LIVEPHOTO_STEPS: List<Pair<ComposeStep, Float>> = listOf(
            ComposeStep.PinTuComposeLivePhotoCover to 0.2f,
            ComposeStep.PinTuComposeBaseVideo to 0.4f,
            ComposeStep.PinTuComposeFinalVideo to 0.4f,
        )

        /**
         * A Live Photo item uses VIDEO_STEPS, so the image steps reported while making its cover
         * do not count.
         */
        fun stepsFor(outputType: ComposeOutputType): List<Pair<ComposeStep, Float>> {
            return when (outputType) {
                ComposeOutputType.Image -> IMAGE_STEPS
                ComposeOutputType.LivePhoto -> VIDEO_STEPS
            }
        }

        fun pinTuStepsFor(outputType: ComposeOutputType): List<Pair<ComposeStep, Float>> {
            return when (outputType) {
                ComposeOutputType.Image -> PIN_TU_IMAGE_STEPS
                ComposeOutputType.LivePhoto -> PIN_TU_LIVEPHOTO_STEPS
            }
        }
    }

    /**
     * Tracks the progress of one item. Steps must arrive in list order, and only the position
     * after the latest accepted step is kept.
     */
    class ComposeTask(
        private val steps: List<Pair<ComposeStep, Float>>,
    ) {
        private var completedSteps: Int = 0
        var progress: Float = 0f
            private set

        fun markStepDone(step: ComposeStep): Boolean {
            // A step not in the list, or at or before the last accepted one, is rejected. After
            // ComposeImage (index 1, completedSteps 2), LoadImage or ComposeImage again returns
            // false. A later step skips ahead: marking SaveImage first sets completedSteps to 3.
            val index = steps.indexOfFirst { it.first == step }
            if (index < 0 || index < completedSteps) {
                return false
            }
            completedSteps = index + 1
            recomputeProgress()
            return true
        }

        /**
         * Sums the weights of the first completedSteps entries, so the weight of a skipped step is
         * counted too.
         */
        private fun recomputeProgress() {
            val done = completedSteps
            if (done <= 0) {
                progress = 0f
                return
            }
            var sum = 0f
            for (i in 0 until done) {
                sum += steps[i].second
            }
            progress = sum
        }
    }

    /**
     * Splits overall progress evenly across tasks and moves on to the next task once the current
     * one is full.
     */
    data class ComposeProgressHolder(
        private val tasks: List<ComposeTask>,
        private var current: Int = 0,
        var progress: Float = 0f,
    ) {
        fun updateStep(step: ComposeStep): Boolean {
            // Once the last task is full, further steps are ignored.
            if (current >= tasks.size) {
                return false
            }
            val task = tasks[current]
            val changed = task.markStepDone(step)
            if (!changed) {
                return false
            }
            val currentProgress = task.progress
            // Overall progress is (current + task progress) / task count. With 4 items, item index
            // 1 at 0.4 gives (1 + 0.4) / 4 = 0.35.
            val imagePerProgress = 1f / tasks.size
            progress =
                min(1f, imagePerProgress * current + currentProgress * imagePerProgress)
            NTLog.d(
                "MediaComposer",
                "updateStepFinish: step=$step currentIndex=$current taskProgress=$currentProgress, progress=${progress},"
            )
            // The next task starts only when this one reaches 1f, so steps for a task count only
            // after the previous task's last weighted step.
            if (currentProgress >= 1f) {
                current = min(tasks.size, current + 1)
            }
            return true
        }
    }

    /**
     * Image is a single JPG; LivePhoto is a cover JPG plus an MP4, linked through LivePhotoInfo.
     */
    enum class ComposeOutputType {
        Image,
        LivePhoto,
    }

    /**
     * The order here is not used for progress. Each flow's list in the companion picks its own
     * subset and order; VIDEO_STEPS, for example, starts with ComposeCover.
     */
    enum class ComposeStep {
        LoadImage,
        ComposeImage,
        SaveImage,
        ExtractVideoSource,
        ComposeVideo,
        ComposeCover,
        PinTuComposeImage,
        PinTuDrawSVGAFirstFrame,
        PinTuSaveImage,
        PinTuComposeLivePhotoCover,
        PinTuComposeBaseVideo,
        PinTuComposeFinalVideo,
    }
}
