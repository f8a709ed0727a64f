/*
 * Lets the user choose a video cover, either from a frame of the video or from an imported image,
 * and crop it to a switchable ratio. onCreate picks the video source. onViewCreated prepares the
 * crop view and reads the video's size and length off the main thread, then starts the player or
 * the remote frame scheduler and binds the drag strip. For local videos, dragging the thumb seeks
 * a muted player, and its rendered texture frames are copied into the crop view; for remote
 * videos, extracted frame files matching the current drag index are decoded instead.
 * isCoverSelected blocks the frame path so an imported image is not overwritten, and doCrop or
 * cropBitmap hand the final crop to callers.
 */
package com.netease.community.modules.publish.frame.cover

import analytics.GalaxyReporter
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.publish.frame.CropRatio
import com.netease.community.modules.publish.frame.CropViewModel
import com.netease.community.modules.publish.frame.FrameProvider
import com.netease.community.modules.publish.frame.FrameSampler
import com.netease.community.modules.publish.frame.UrlVideoFrameExtractor
import com.netease.community.modules.publish.frame.VideoFrameExtractScheduler
import com.netease.community.modules.publish.frame.VideoFrameExtractor
import com.netease.community.modules.publish.frame.saveBitmapToFile
import com.netease.community.view.TextureVideoView
import com.netease.newsreader.common.album.AlbumPicker
import com.netease.newsreader.support.Support
import com.netease.sdk.editor.img.crop.BitmapCallback
import app.databinding.CropImageBinding
import app.util.res.dpToPxRounded
import app.io.FileUtil
import app.image.BitmapUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.res.DrawableIds
import res.AppLayouts as LayoutIds

/**
 * Shares an activity-scoped CropViewModel, which supplies the video and initial cover URIs and
 * receives the chosen bitmap, dimensions, ratio and album flag.
 */
class NewCoverSettingFragment : BaseVDBFragment<CropImageBinding>() {

    private val viewModel: CropViewModel by activityViewModels()

    private val logTAG = "NewCoverSettingFragment"

    /**
     * While set, onSurfaceTextureUpdated and onFrameReady ignore video frames. It is cleared by
     * resetCover, a touch down on the strip and a decoded remote frame.
     */
    private var isCoverSelected = false              // 是否已选中真实封面

    private var frameScheduler: VideoFrameExtractScheduler? = null
    private var videoView: TextureVideoView? = null
    /**
     * Assigned only in onVideoPrepared, so seeks issued before preparation update the bookkeeping
     * but reach no player.
     */
    private var mediaPlayer: MediaPlayer? = null     // 播放器实例
    /**
     * Set as soon as the video view is created, before preparation; seekToTime and
     * updateDragPosition check only this flag.
     */
    private var isPlayerReady = false                // 播放器是否已初始化

    /**
     * Seek throttling state: lastSeekMs and lastSeekTimestamp describe the last seek actually
     * issued, pendingSeekMs holds the newest requested target, and pendingSeekRunnable is the one
     * delayed seek queued on the root view, if any.
     */
    private var lastSeekMs: Long = 0L
    private var pendingSeekMs: Long = 0L
    private var lastSeekTimestamp: Long = 0L
    private var pendingSeekRunnable: Runnable? = null

    /**
     * Decided in onCreate from the URI prefix; it selects player-based previews (true) or
     * scheduler-extracted frame files (false).
     */
    private var isLocalVideo = true

    private var frameSource: FrameProvider? = null   // 帧提取源
    private var videoUri: Uri? = null                 // 视频地址
    /**
     * Milliseconds, written from the IO coroutine in initBottomFrames; it stays 0 without a
     * source, which makes every drag target 0.
     */
    private var durationMs: Long = 0                  // 视频时长
    private var totalFrames = 0                       // 总帧数
    private var touchDownX = 0f                       // 拖动手指起始 X 位置
    private var dragStartTranslation = 0f             // 拖动起始时缩略图 translationX
    private var lastFrameIndex = 0                    // 拖动时记录上一个索引
    private var currentFrameIndex = 0                 // 当前拖动到的帧索引
    /**
     * Image file last picked from the album; onSelectCoverClick reuses it and otherwise falls back
     * to the view model's input URI.
     */
    private var coverFile: File? = null
    /**
     * Copy of the last ACTION_UP event re-tagged as ACTION_DOWN; the fragment owns it and recycles
     * it before replacing it and in onDestroy.
     */
    private var lastTouchEvent: MotionEvent? = null

    /**
     * One-shot flag consumed by the next texture update, so the crop view is reset once when
     * returning from an imported image to video frames and otherwise keeps its crop while frames
     * stream in.
     */
    private var needsCropReset = false

    companion object {
        fun newInstance(): NewCoverSettingFragment {
            return NewCoverSettingFragment()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initBottomFrames only launches a coroutine, so the player, frame scheduler and strip
        // touch listener become active after the rest of this setup has returned.
        super.onViewCreated(view, savedInstanceState)
        initCropOverlay()
        initBottomFrames()
        bindRatioSwitchClick()
        bindClickListeners()
        observeCropRatio()
        showRatioGuideOnce()
    }

    // 异步加载底部缩略图
    private fun loadFrameThumbnails() {
        // Fills the nine children of bottomContainer, which must all be ImageViews, with evenly
        // spaced frames decoded by Glide. Duration comes from a separate VideoFrameExtractor, is
        // treated as milliseconds and is multiplied by 1000 because Glide's frame() takes
        // microseconds.
        if (totalFrames <= 0) return


        val videoUri = videoUri ?:return
        if (videoUri.toString() == null) {
            return
        }
        val extractor = VideoFrameExtractor(videoUri)
        val duration = extractor.getDuration() ?: 0L
        extractor.release()
        val frameCount = 9
        val frameDuration = duration.toFloat() / frameCount
        for (i in 0 until frameCount) {
            var time = (i * frameDuration * 1000).toLong()
            // For 9000 ms, frameDuration is 1000, giving 0, 1,000,000 … 7,000,000 µs, and the last
            // slot moves from 8,000,000 to 9,000,000 so the strip ends on the final frame.
            if ((i + 1) == frameCount) {
                time = duration * 1000
            }
            val imageView = binding.bottomContainer.getChildAt(i) as ImageView
            Glide.with(requireContext())
                .load(videoUri)
                .apply(RequestOptions().set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST).frame(time).centerCrop())
                .into(imageView)
        }
    }

    // 动态调整播放器布局
    private fun adjustPlayerLayout(videoWidth: Int, videoHeight: Int) {
        if (videoWidth <= 0 || videoHeight <= 0) return
        val player = videoView ?: return
        val container = binding.playerContainer
        // Clipping is enabled because the computed size can be larger than the container.
        container.clipChildren = true
        container.clipToPadding = true
        // Posted so the container and the crop overlay are measured before sizes are read.
        container.post {
            layoutVideoView(container, videoWidth, videoHeight, player)
        }
    }

    private fun layoutVideoView(layout: FrameLayout, videoWidth: Int, videoHeight: Int, view: TextureVideoView) {
        val cw = layout.width
        val ch = layout.height
        if (cw <= 0 || ch <= 0) return
        val videoRatio = videoWidth.toFloat() / videoHeight.toFloat()
        val containerRatio = cw.toFloat() / ch.toFloat()
        val finalWidth: Int ;
        val finalHeight: Int ;
        // Landscape or square video is sized to the crop overlay's inner area at the target ratio:
        // the height that fits the full inner width is capped at the inner height, and the width
        // follows the video. Example: inner 960x800 with ratio 1.333 gives height 720, and a
        // 1920x1080 video becomes 1280x720.
        if (videoWidth >= videoHeight){
            val cropOverlayView = binding.cropView.overlayView
            val maxWidth = cropOverlayView.width - (cropOverlayView.paddingLeft + cropOverlayView.paddingRight)
            val maxHeight = cropOverlayView.height - (cropOverlayView.paddingTop + cropOverlayView.paddingBottom)
            val targetRatio = viewModel.getRatioValue()
            // Before the overlay is measured, the video simply spans the container width.
            if (maxWidth <= 0 || maxHeight <= 0 || targetRatio <= 0f) {
                finalWidth = cw
                finalHeight = (finalWidth / videoRatio).toInt()
            } else {
                val heightThatMatchesWidth = (maxWidth / targetRatio).toInt()
                val limitedHeight = if (heightThatMatchesWidth > maxHeight) maxHeight else heightThatMatchesWidth
                finalHeight = limitedHeight
                finalWidth = (finalHeight * videoRatio).toInt()
            }
        }else{
            // Portrait video fills the container on its tighter side so it covers it and the
            // overflow is clipped: a 720x1280 video (0.5625) in a 1000x1000 container is laid out
            // 1000x1777.
            if (videoRatio > containerRatio) {
                finalHeight = ch
                finalWidth = (finalHeight * videoRatio).toInt()
            } else {
                finalWidth = cw
                finalHeight = (finalWidth / videoRatio).toInt()
            }
        }
        val lp = FrameLayout.LayoutParams(finalWidth, finalHeight)
        lp.gravity = Gravity.CENTER
        view.layoutParams = lp
    }

    // 执行 seek
    private fun executeSeek(timeMs: Long) {
        // Records the seek as issued and cancels any queued delayed seek, so a direct seek
        // supersedes it.
        lastSeekTimestamp = System.currentTimeMillis()
        lastSeekMs = timeMs
        pendingSeekRunnable?.let { binding.root.removeCallbacks(it) }
        pendingSeekRunnable = null

        // Modes follow MediaPlayer's seek constants: videos over 120 s use the closest sync frame
        // (2) for non-zero targets, others the exact closest frame (3), and a target at or past
        // the end uses the previous sync frame (0).
        val mode = if (durationMs > 120_000L && timeMs != 0L) 2 else 3
        mediaPlayer?.let { it.seekTo(timeMs, if (timeMs >= durationMs) 0 else mode) }
        NTLog.i(logTAG,"executeSeek timeMs=$timeMs  duration=$durationMs")
    }

    // 处理bitmap
    private fun processBitmap(srcBitmap: Bitmap): Bitmap {
        // Returns the input unchanged; it is the only post-processing step for retriever captures.
        return srcBitmap
    }

    private fun bindClickListeners() {
        // leftContainer opens the album picker, includeImg re-applies the picked or initial cover,
        // and headerLayout returns to the video frame.
        binding.leftContainer.setOnClickListener {
            onConfirmClick()
        }

        binding.includeImg.setOnClickListener {
            onSelectCoverClick()
        }

        binding.headerLayout.setOnClickListener {
            onCancelClick()
        }
    }

    private fun onConfirmClick() {
        onClickIncludeContainer()
    }

    private fun onSelectCoverClick() {
        // Prefers the album file and otherwise re-applies the initial cover URI. isCoverSelected
        // is set right after the load is launched, so texture updates stop replacing the crop
        // image while it decodes.
        if (coverFile == null) {
            val inputUri = viewModel.inputUriLive.value
            if (inputUri != null) {
                loadFromIncludeFile(inputUri)
                isCoverSelected = true
            }
        } else {
            val inputUri = FileUtil.toUri(coverFile)
            if (inputUri != null) {
                loadFromIncludeFile(inputUri)
                isCoverSelected = true
            }
        }
    }

    private fun onCancelClick() {
        resetCover()
    }

    // 初始化底部帧提取
    @SuppressLint("ClickableViewAccessibility")
    private fun initBottomFrames() {
        // Width, height and duration are read on IO, and the view model and views are touched only
        // after switching back to Main. durationMs and totalFrames are written before
        // startExtraction and bindTouchListener, so drags map onto the real length.
        lifecycleScope.launch(Dispatchers.IO) {
            val videoWidth = frameSource?.getWidth() ?: 0L
            val videoHeight = frameSource?.getHeight() ?: 0L
            durationMs = frameSource?.getDuration() ?: 0L
            // The local count is derived from milliseconds, the remote count from whole seconds.
            totalFrames = if (isLocalVideo) FrameSampler.calculateFrameCount(durationMs) else FrameSampler.getFrameCountForDuration(durationMs / 1000)
            withContext(Dispatchers.Main) {
                viewModel.setDimensions(videoWidth.toInt(), videoHeight.toInt())
                val ratio = viewModel.scaleLive.value ?: 0F
                // The ratio is read from scaleLive after setDimensions; a positive value above 1
                // picks 4:3, any other positive value 3:4, and 0 or null leaves the ratio
                // unchanged.
                if (ratio > 0) {
                    viewModel.setCropRatio(if (viewModel.scaleLive.value!! > 1) CropRatio.RATIO_4_3 else CropRatio.RATIO_3_4)
                }
                startExtraction()
                bindTouchListener()
                // Local videos load the default cover from onVideoPrepared instead, once a player
                // exists.
                if (!isLocalVideo) {
                    loadDefaultCover()
                }
            }
        }
    }

    private fun initCropOverlay() {
        // Insets the overlay by 10 dp left and right, matching the padding resetCropView puts on
        // the crop image view.
        val padDp = 10.dpToPxRounded()

        binding.cropView.overlayView.apply {
            setPadding(padDp, 0, padDp, 0)
            setShowCropGrid(false)
        }

        resetCropView(true)
    }

    // 启动帧提取
    private fun startExtraction() {
        // Local videos get a player and a scheduler whose results are discarded, and only remote
        // videos start the scheduler, whose frames go through onFrameReady. Thumbnails load in
        // both cases.
        val uri = videoUri ?: return
        val provider = frameSource ?: return
        if (isLocalVideo) {
            initVideoPlayer()
            frameScheduler = VideoFrameExtractScheduler(uri, provider) { i, file ->
                ignoreFrame(i, file)
            }
        } else {
            frameScheduler = VideoFrameExtractScheduler(uri, provider) { i, file ->
                onFrameExtracted(i, file)
            }
            frameScheduler?.start()
        }
        loadFrameThumbnails()
    }

    // 本地视频由播放器取帧，忽略提取结果
    private fun ignoreFrame(i: Int, file: File) {
    }

    // 帧提取完成回调
    private fun onFrameExtracted(i: Int, file: File) {
        onFrameReady(i, file)
    }

    // 引导标识
    private fun showRatioGuideOnce() {
        // The persisted flag is written before the guide is shown, so later calls skip it; the
        // guide hides after 3 seconds unless a ratio switch hides it sooner.
        val showed = Support.getInstance().getHttpClient(context)
            .getBoolean("guide_pop_showed", false)
        if (!showed) {
            Support.getInstance().getHttpClient(context)
                .putBoolean("guide_pop_showed", true)
            binding.ratioSwitchGuide.visibility = View.VISIBLE
            binding.root.postDelayed({ hideRatioGuide() }, 3000L)
        }
    }

    private fun hideRatioGuide() {
        binding.ratioSwitchGuide.visibility = View.GONE
    }

    private fun initVideoPlayer() {
        // Adds a full-size TextureVideoView to playerContainer; onPreparedListener later captures
        // the MediaPlayer, and surfaceListener copies rendered frames into the crop view.
        // isPlayerReady becomes true here, before preparation.
        val uri = videoUri ?: return
        val ctx = activity ?: return

        videoView = TextureVideoView(ctx)
        binding.playerContainer.addView(
            videoView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        videoView?.manualDestory = true
        videoView?.setOnPreparedListener(onPreparedListener)
        videoView?.surfaceTextureListener = surfaceListener
        videoView?.setVideoURI(uri)
        isPlayerReady = true
    }

    private val onSeekCompleteListener = MediaPlayer.OnSeekCompleteListener { mp ->
        onSeekComplete(mp)
    }

    private val onPreparedListener = MediaPlayer.OnPreparedListener { mp ->
        onVideoPrepared(mp)
    }

    private val surfaceListener = object : TextureView.SurfaceTextureListener {
        // Surface creation and resize both reset the crop view with the current texture snapshot.
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            videoView?.textureView?.let { textureView ->
                setCropBitmap(textureView.bitmap, true, false)
            }
        }

        override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            videoView?.textureView?.let { textureView ->
                setCropBitmap(textureView.bitmap, true, false)
            }
        }

        override fun onSurfaceTextureDestroyed(
            surface: SurfaceTexture
        ): Boolean {
            // Returning true lets the framework release the SurfaceTexture after this callback.
            return true
        }

        // Fires for every rendered frame, including each frame a seek produces, which is how drags
        // update the crop image for local videos. It is skipped while an imported cover is shown,
        // and the crop view is reset only on the first frame after needsCropReset was raised.
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            if (isCoverSelected) return
            videoView?.textureView?.let { textureView ->
                val reset = needsCropReset
                if (reset) needsCropReset = false
                setCropBitmap(textureView.bitmap, reset, false)
            }
        }
    }

    private fun bindRatioSwitchClick() {
        binding.bottomBar.setOnClickListener {
            onRatioSwitchClick()
        }
    }

    private fun onRatioSwitchClick() {
        // The ratio change itself is applied by the ratioLive observer; the reported label, read
        // after toggling, is vertical for 3:4 and horizontal otherwise.
        viewModel.toggleRatio()
        isCoverEdited = true
        binding.ratioSwitchGuide.visibility = View.GONE
        GalaxyReporter.reportEntrance(if (viewModel.ratioLive.value == CropRatio.RATIO_3_4) "设置封面页_视频_竖版" else "设置封面页_视频_横版")
    }

    private fun loadDefaultCover() {
        // Uses the view model's input URI as an imported cover when present; otherwise it starts
        // on the video's first frame by moving the thumb to 0.
        val inputUri = viewModel.inputUriLive.value
        if (inputUri != null) {
            loadFromIncludeFile(inputUri)
            isCoverSelected = true
        } else {
            updateDragPosition(0f ,null)
        }
    }

    private fun updateDragPosition(translationX: Float, maxTranslation: Float?) {
        // Maps a thumb offset to progress 0..1 over the track width (container minus thumb, at
        // least 1). Example: container 1000 and thumb 100 give 900, so offset 450 is 0.5, which
        // seeks a 60,000 ms video to 30,000 ms. currentFrameIndex updates for both video kinds,
        // but seeking and moving the thumb happen only for a local video whose player view exists.
        val parent = binding.dragBtn.parent as ViewGroup
        val containerWidth = parent.width
        val thumbWidth = binding.dragBtn.width
        val effectiveWidth = maxTranslation
            ?: (containerWidth - thumbWidth).coerceAtLeast(1).toFloat()
        val progress = if (effectiveWidth > 0) {
            (translationX / effectiveWidth).coerceIn(0f, 1f)
        } else 0f
        val frameIndex = FrameSampler.progressToFrameIndex(progress, totalFrames)
        currentFrameIndex = frameIndex
        if (isLocalVideo) {
            if (isPlayerReady) {
                val targetMs = (progress * durationMs).toLong().coerceIn(0L, durationMs)
                seekToTime(targetMs)
                binding.dragBtn.visibility = View.VISIBLE
                binding.dragBtn.translationX = translationX
                // Clears the imported-cover highlight once a video frame is in use.
                binding.includeImg.borderWidth(0).invalidate()
                lastFrameIndex = frameIndex
            }
        }
    }

    // 从帧文件加载 crop 图片
    private fun loadFrameFromFile( file: File) {
        // Decodes a remote frame as RGB_565 off the main thread and, if decoding succeeds, shows
        // it as a video-frame cover and clears the album flag and the preview highlight.
        lifecycleScope.launch(Dispatchers.IO) {
            val path = file.absolutePath
            val opts = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.RGB_565
            }
            val bitmap = BitmapFactory.decodeFile(path, opts)
            withContext(Dispatchers.Main) {
                bitmap?.let {
                    setCropBitmap(it, true, false)
                    isCoverSelected = false
                    viewModel.setFromAlbum(false)
                    if (binding.includeImg.visibility == View.VISIBLE) {
                        binding.includeImg.borderWidth(0).invalidate()
                    }
                }
            }
        }
    }

    // 从选中的 URI 加载封面
    private fun loadFromIncludeFile(uri: Uri?) {
        uri ?: return

        lifecycleScope.launch(Dispatchers.IO) {
            // Openable URIs are decoded directly; others are downloaded through the image loader
            // first. Both paths cap the size with getMaxBitmapSize, and a download or decode
            // failure yields null, which ends the load without changes.
            var bitmap = if (FileUtil.canOpenUri(uri)) {
                BitmapUtils.loadBitmap(Core.context(), uri, 0, 0, BitmapUtils.getMaxBitmapSize(Core.context()))
            } else {
                runCatching {
                    val file = Core.image().load(uri).download().execute()
                    BitmapUtils.loadBitmap(Core.context(), FileUtil.toUri(file),0, 0,BitmapUtils.getMaxBitmapSize(Core.context()))
                }.getOrNull()
            }
            if(bitmap==null || bitmap.isRecycled)return@launch
            if (bitmap.width <= 0) return@launch
            if (bitmap.height <= 0) return@launch
            withContext(Dispatchers.Main) {
                // Resets the crop view first only if no cover is marked selected when this runs.
                // The image goes into the crop view but not the drag thumb, which keeps its video
                // frame.
                if (!isCoverSelected) {
                    resetCropView(true)
                }
                setCropBitmap(bitmap, true, true)
                viewModel.setFromAlbum(true)
                // Shows the preview with a 2.5 dp border and hides the drag thumb, marking the
                // imported image as the active cover.
                binding.rightContainer.visibility = View.VISIBLE
                binding.includeImg.loadImageFromUri(getTracker(), uri)
                binding.includeImg.borderWidth(DensityUtils.dp2px(2.5f).toInt()).invalidate()
                binding.dragBtn.visibility = View.INVISIBLE
            }
        }
    }

    private fun onVideoPrepared(mediaPlayer: MediaPlayer) {
        // Mutes playback and sizes the view to the video. The default cover is scheduled 200 ms
        // later only on the first preparation, detected by mediaPlayer still being null; the
        // player is then kept for seeks.
        mediaPlayer.setVolume(0f, 0f)
        adjustPlayerLayout(mediaPlayer.videoWidth, mediaPlayer.videoHeight)
        if (this.mediaPlayer == null) {
            binding.root.postDelayed({ onDefaultCoverDelay() }, 200L)
        }
        this.mediaPlayer = mediaPlayer
        mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener)
    }

    private fun onDefaultCoverDelay() {
        NTLog.d(logTAG ,"loadDefaultCover   OnPreparedListener")
        loadDefaultCover()
    }

    private fun onSeekComplete(mediaPlayer: MediaPlayer) {
    }

    private fun observeCropRatio() {
        viewModel.ratioLive.observe(viewLifecycleOwner) {
            onCropRatioChanged(it)
        }
    }

    // 裁剪比例变化时更新裁剪视图
    private fun onCropRatioChanged(ratio: CropRatio) {
        // Applies the ratio to both overlay and image, then pins the switch button 10 dp inside
        // the crop rect's bottom-right corner and the guide 41 dp above the rect's bottom, 31 dp
        // above the button.
        binding.cropView.overlayView.setTargetAspectRatio(ratio.ratio)
        binding.cropView.cropImageView.setTargetAspectRatio(ratio.ratio)
        val cropRect = binding.cropView.overlayView.getCropViewRect()
        val viewLP = FrameLayout.LayoutParams(binding.bottomBar.layoutParams)
        viewLP.bottomMargin = (binding.cropView.height - cropRect.bottom + DensityUtils.dp2px(10f)).toInt()
        viewLP.rightMargin = (binding.cropView.width - cropRect.right + DensityUtils.dp2px(10f)).toInt()
        viewLP.gravity = Gravity.BOTTOM or Gravity.RIGHT
        binding.bottomBar.layoutParams = viewLP

        val textLP = FrameLayout.LayoutParams(binding.ratioSwitchGuide.layoutParams)
        textLP.bottomMargin = (binding.cropView.height - cropRect.bottom + DensityUtils.dp2px(41f)).toInt()
        textLP.rightMargin = (binding.cropView.width - cropRect.right + DensityUtils.dp2px(10f)).toInt()
        textLP.gravity = Gravity.BOTTOM or Gravity.RIGHT
        binding.ratioSwitchGuide.layoutParams = textLP

        if (ratio == CropRatio.RATIO_3_4) {
            binding.iconImage.setImageResource(DrawableIds.biz_video_crop_change_ratio_icon_v)
            binding.infoText.text = "竖版"
        } else {
            binding.iconImage.setImageResource(DrawableIds.biz_video_crop_change_ratio_icon_h)
            binding.infoText.text = "横版"
        }
        // Re-sets the bitmap already in the crop image view, with a reset, so it refits the new
        // ratio.
        setCropBitmap(binding.cropView.cropImageView.viewBitmap, true, false)
    }

    private fun onClickIncludeContainer() {
        // Does nothing while a preview is visible. Otherwise it picks one album image, which
        // becomes coverFile and is loaded as the cover; isCoverEdited is set even when the picker
        // returns nothing.
        if (binding.rightContainer.visibility == View.VISIBLE) {
            return
        }
        lifecycleScope.launch(Dispatchers.Main) {
            val proxy = AlbumPicker.pickImages((activity ?: Core.context())!!, 1)
            if (!proxy.isNullOrEmpty() && proxy.size > 0) {
                coverFile = File(proxy[0].mediaPath)
                loadFromIncludeFile(FileUtil.toUri(coverFile))
                isCoverSelected = true
                binding.includeImg.borderWidth(DensityUtils.dp2px(2.5f).toInt()).invalidate()
            }
            isCoverEdited = true
        }
    }

    private fun resetCover() {
        // Returns from an imported image to the video frame: the preview is hidden, the next
        // texture frame resets the crop view, indices are zeroed and the thumb moves to 0, which
        // for a local video seeks to the start at once.
        isCoverSelected = false
        needsCropReset = true
        binding.rightContainer.visibility = View.GONE
        binding.includeImg.clearImageDrawable(false)
        lastFrameIndex = 0
        currentFrameIndex = 0
        updateDragPosition(0f, null)
    }

    // 帧准备回调：快速拖动时只处理当前目标帧
    private fun onFrameReady(frameIndex: Int, file: File) {
        // Nothing is loaded while an imported cover is selected.
        if (frameIndex == currentFrameIndex && !isCoverSelected) {
            loadFrameFromFile(file)
        }
    }

    private fun releaseVideoView() {
        // Cancels any queued seek before teardown so no delayed seek runs afterwards; clearing
        // isPlayerReady makes later seekToTime and updateDragPosition calls do nothing.
        pendingSeekRunnable?.let { binding.root.removeCallbacks(it) }
        pendingSeekRunnable = null
        val view = videoView
        view?.releaseSurface()
        view?.setOnPreparedListener(null)
        (view?.parent as? ViewGroup)?.removeView(view)
        mediaPlayer = null
        videoView = null
        isPlayerReady = false
    }

    private fun scheduleSeek() {
        // Keeps at most one delayed seek; later requests only update pendingSeekMs, which the
        // runnable reads when it fires. The computed wait never exceeds 100 ms because the elapsed
        // time is non-negative, so the clamp makes it 100 ms: 30 ms after a seek, 70 becomes 100.
        if (pendingSeekRunnable != null) return

        val delay = 100L - (System.currentTimeMillis() - lastSeekTimestamp)
        val clampedDelay = delay.coerceAtLeast(100L)
        pendingSeekRunnable = Runnable {
            runPendingSeek()
        }
        binding.root.postDelayed(pendingSeekRunnable, clampedDelay)
    }

    private fun runPendingSeek() {
        pendingSeekRunnable = null
        // Skips the seek when the target equals the last issued one, except for 0, which is always
        // re-issued.
        if (pendingSeekMs == 0L || pendingSeekMs != lastSeekMs) {
            executeSeek(pendingSeekMs)
        }
    }

    private fun seekToTime(timeMs: Long) {
        // Throttles seeks to one per 100 ms: a target of 0, or one arriving 100 ms or more after
        // the last seek, runs now, and the rest are queued. Example: seeks at 0 ms and 40 ms,
        // where the second fires at 140 ms with whatever target is newest then.
        if (!isLocalVideo) return
        if (!isPlayerReady) return
        pendingSeekMs = timeMs
        val now = System.currentTimeMillis()
        val elapsed = now - lastSeekTimestamp
        if (timeMs == 0L || elapsed >= 100L) {
            executeSeek(timeMs)
        } else {
            scheduleSeek()
        }
    }

    private fun setCropBitmap(bitmap: Bitmap?, isResetCropImg: Boolean, isSkipDragBtn: Boolean) {
        // Receives every cover image: it optionally resets the crop view, shows the bitmap
        // fit-centered, mirrors it on the drag thumb unless isSkipDragBtn is set, and publishes it
        // to the view model, null included.
        resetCropView(isResetCropImg)
        binding.cropView.cropImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        binding.cropView.cropImageView.setImageBitmap(bitmap)
        if (!isSkipDragBtn) {
            binding.dragBtn.setImageBitmap(bitmap)
        }
        viewModel.setBitmap(bitmap)
    }

    private fun resetCropView(reset: Boolean) {
        // Rotation is always disabled and the target ratio re-applied from the view model; only a
        // reset also restores the view and its 10 dp side padding.
        if (reset) {
            binding.cropView.resetCropImageView()
            val contentPadding = 10.dpToPxRounded()
            binding.cropView.cropImageView.setPadding(contentPadding, 0, contentPadding, 0)
        }
        binding.cropView.cropImageView.setRotateEnabled(false)
        binding.cropView.cropImageView.setTargetAspectRatio(viewModel.getRatioValue())
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouchListener() {
        binding.bottomContainer.setOnTouchListener{ v, event ->
            onDragTouch(v, event)
        }
    }

    private fun onDragTouch(v: View, event: MotionEvent):Boolean {
        val containerWidth = binding.bottomContainer.width
        val thumbWidth = binding.dragBtn.width
        // Track width is bottomContainer's width minus the thumb's, at least 1.
        val maxTranslation = (containerWidth - thumbWidth).coerceAtLeast(1).toFloat()
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // The thumb jumps to centre under the finger. If it was hidden, an imported cover
                // was showing, so the next frame resets the crop view; isCoverSelected is cleared
                // so video frames flow again.
                val clampedX = (event.x - thumbWidth / 2).coerceIn(0f, maxTranslation)
                val wasHidden = binding.dragBtn.visibility != View.VISIBLE
                needsCropReset = wasHidden
                binding.dragBtn.visibility = View.VISIBLE
                binding.dragBtn.translationX = clampedX
                updateDragPosition(clampedX, maxTranslation)
                touchDownX = event.rawX
                dragStartTranslation = clampedX
                isCoverSelected = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves relative to the down point in screen coordinates, so the thumb keeps its
                // offset from the finger; only moves mark the cover edited.
                val delta = event.rawX - touchDownX
                val newTranslation = (delta + dragStartTranslation).coerceIn(0f, maxTranslation)
                binding.dragBtn.translationX = newTranslation
                updateDragPosition(newTranslation, maxTranslation)
                isCoverEdited = true
            }
            MotionEvent.ACTION_UP -> {
                // Pushes the final offset through updateDragPosition once more.
                dragStartTranslation = binding.dragBtn.translationX
                updateDragPosition(dragStartTranslation, maxTranslation)
                lastTouchEvent?.recycle()
                lastTouchEvent =
                    MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_DOWN }
            }
        }
        // Every event is consumed, so the strip receives the full gesture.
        return true

    }

    /**
     * Suspends until the crop image view delivers the cropped bitmap, saves it through
     * saveBitmapToFile and returns the file; a null bitmap or any exception thrown inside yields
     * null.
     */
    suspend fun doCrop(): File? = runCatching {
        suspendCancellableCoroutine<File?> { continuation ->
            binding.cropView.cropImageView.requestCroppedBitmap(object : BitmapCallback {
                override fun onBitmapReady(bitmap: Bitmap?) {
                    val file = bitmap?.saveBitmapToFile(Core.context())
                    continuation.resume(file, null)
                }
            })
        }
    }.getOrNull()

    /**
     * Makes the same request as doCrop but returns the bitmap itself, and exceptions are not
     * caught here.
     */
    suspend fun cropBitmap(): Bitmap? {
        return suspendCancellableCoroutine { continuation ->
            binding.cropView.cropImageView.requestCroppedBitmap(object : BitmapCallback {
                override fun onBitmapReady(bitmap: Bitmap?) {
                    continuation.resume(bitmap, null)
                }
            })
        }
    }

    override fun getLayoutId3(): Int = LayoutIds.layout_frame_extractor_cover_tab_new

    suspend fun cropFile(): File? {
        return doCrop()
    }

    private fun capturePlayerFrameViaRetriever(
        uri: Uri,
        callback: (bitmap: Bitmap?) -> Unit
    ) {
        // Grabs the frame nearest lastSeekMs, converted to microseconds, on IO. Any exception
        // gives null, the retriever is released in every case, and the callback runs on Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val retriever = MediaMetadataRetriever()
            val bitmap = try {
                retriever.setDataSource(context, uri)
                val timeUs = lastSeekMs * 1000
                retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST)
            } catch (e: Exception) {
                null
            } finally {
                retriever.release()
            }
            withContext(Dispatchers.Main) {
                callback(bitmap?.let { processBitmap(it) })
            }
        }
    }

    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the video URI before the view exists so onViewCreated can use it; anything
        // starting with http, https included, is remote and uses the URL extractor. Without a URI,
        // frameSource stays null, and setup later sees zero size and length.
        videoUri = viewModel.outputUriLive.value
        if (videoUri != null) {
            isLocalVideo = !videoUri.toString().startsWith("http")
            frameSource =
                if (!isLocalVideo) UrlVideoFrameExtractor(videoUri.toString()) else VideoFrameExtractor(videoUri!!)
        }
        NTLog.i(logTAG, "onCreate, isLocalVideo: $isLocalVideo, mVideoUri: $videoUri")
    }

    override fun onDestroy() {
        // Releases the player first, then stops the scheduler before releasing the source it was
        // given.
        releaseVideoView()
        frameScheduler?.stop()
        frameSource?.release()
        lastTouchEvent?.recycle()
        lastTouchEvent = null
        super.onDestroy()
    }

    /**
     * Public flag set by a ratio switch, a drag move or an album click; nothing in this class
     * clears it.
     */
    var isCoverEdited = false
}
