/*
 * Lets the user pick a video cover, either by dragging a cursor along a nine-thumbnail timeline of
 * extracted frames or by choosing an album image, and shows the result in a crop view whose aspect
 * ratio follows the shared view model. onCreate picks a local or URL frame provider from the view
 * model's video URI. onViewCreated reads size and duration in the background, derives the frame
 * count, then starts the frame scheduler (plus a stream decoder for local videos), loads the first
 * image and enables timeline touches. Seeks and frame-ready callbacks all display through
 * loadFrameFromFile, whose token drops stale decodes, while hasUserPickedImage keeps frames from
 * replacing a custom cover. doCrop turns the current crop into a file, and onDestroy releases
 * decoder, scheduler and provider.
 */
package com.netease.community.modules.publish.frame

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.utils.DimensionUtils
import com.netease.newsreader.common.album.AlbumPicker
import com.netease.sdk.editor.img.crop.BitmapCallback
import databinding.LayoutFrameExtractorCoverTabBinding
import dimen.DimenUtils
import display.ScreenUtils
import app.image.BitmapUtils
import java.io.File
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.R
import uritools.UriUtils

class CoverSettingFragment : BaseVDBFragment<LayoutFrameExtractorCoverTabBinding>() {

    companion object {}

    // 裁剪结果回调：把裁剪得到的 Bitmap 保存为文件后恢复协程
    private class CropBitmapCallback(private val cont: CancellableContinuation<File?>) : BitmapCallback {
        /**
         * A null bitmap resumes the caller of doCrop with null instead of a file.
         */
        override fun onBitmapReady(bitmap: Bitmap?) {
            val file = bitmap?.saveBitmapToFileDefaults(Core.context())
            cont.resume(file, null)
        }
    }

    /**
     * Scoped to the host activity, so the video URI, cover URI, crop ratio and cover bitmap are
     * shared with whatever else uses that activity's view model.
     */
    private val viewModel by activityViewModels<CropViewModel>()

    private var videoUri: Uri? = null
    /**
     * Stays 0 until initBottomFrames computes it, and updateBottomThumbnails does nothing while it
     * is 0.
     */
    private var frameCount = 0
    /**
     * Decided only by whether the URI string starts with "http", so https URLs also count as
     * non-local.
     */
    private var isLocalVideo = true  // 是否为本地视频（支持流式解码）

    // 帧提取调度器
    private var frameExtractScheduler: VideoFrameExtractScheduler? = null

    // 帧提取器（本地或网络视频）
    private var frameSource: FrameProvider? = null

    // ========== VideoStreamDecoder 测试变量 ==========
    private var streamDecoder: VideoStreamDecoder? = null
    private var videoDurationMs: Long = 0  // 视频时长（毫秒）
    // ========== 测试代码结束 ==========

    // 当前选中帧的索引
    private var selectedFrameIndex = 0
    /**
     * selectedFrameIndex changes on every seek, but currentFrameIndex changes only when the
     * preview is actually refreshed, and seekToPosition compares against it to skip redundant
     * loads.
     */
    private var currentFrameIndex = 0
    private var isDragging = false
    /**
     * Each loadFrameFromFile increments this, and a decoded bitmap is applied only if its token is
     * still the latest, so a slow earlier decode cannot overwrite a newer selection.
     */
    private var frameLoadToken = 0

    // 拖动状态跟踪
    private var touchDownRawX = 0f
    /**
     * Cursor translation at ACTION_DOWN; each ACTION_MOVE adds the raw-X distance moved since the
     * press to this value.
     */
    private var dragStartTranslation = 0f

    // 本地相册选择的封面文件
    private var pickedFile: File? = null
    /**
     * While true, frame callbacks from the scheduler and stream decoder leave the preview alone,
     * so an album or saved cover is not replaced.
     */
    private var hasUserPickedImage = false

    override fun getLayoutId() = R.layout.layout_frame_extractor_cover_tab

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read once here, so a later change to the view model's URI does not switch the frame
        // provider.
        videoUri = viewModel.videoUri().value
        videoUri?.let { uri ->
            // 根据是否为本地文件选择不同的提取器
            val isHttpUrl = uri.toString().startsWith("http")
            isLocalVideo = !isHttpUrl  // 本地视频支持流式解码
            // With no URI the provider stays null, so startFrameExtraction returns early and
            // initBottomFrames reads width, height and duration as 0.
            frameSource = if (!isHttpUrl) {
                VideoFrameExtractor(uri)
            } else {
                UrlVideoFrameExtractor(uri.toString())
            }
        }
    }

    /**
     * 初始化
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initOverlay runs resetCropView before any bitmap exists, while initBottomFrames finishes
        // asynchronously and only then starts extraction and touch handling.
        initOverlay()
        initBottomFrames()
        bindRatioToggle()
        bindClickListeners()
        observeCropRatio()
    }

    /**
     * 从相册选择封面，并更新封面
     */
    private fun onClickIncludeContainer() {
        // While a custom cover is shown the container ignores taps, so the user has to delete it
        // before picking again.
        if (binding.includeImgLayout.visibility == View.VISIBLE) return
        lifecycleScope.launch(Dispatchers.Main) {
            // Asks for at most one item; a null or empty result leaves the current cover and state
            // untouched.
            val albumFileArrayList = AlbumPicker.pickMedia(activity ?: Core.context(), 1)
            albumFileArrayList?.let {
                if (it.isNotEmpty()) {
                    val album = it[0]
                    pickedFile = File(album.mediaPath)
                    showCoverImage(UriUtils.fromFile(pickedFile!!))
                    // Set after showCoverImage, so that call still sees the previous value and
                    // chooses its crop reset from it.
                    hasUserPickedImage = true
                }
            }
        }
    }

    /**
     * 封面删除：清除选择的封面，并回到起始帧
     */
    private fun resetCover() {
        // Cleared first so the frame load started by the seek below is allowed to update the
        // preview.
        hasUserPickedImage = false
        binding.includeImgLayout.visibility = View.GONE
        binding.includeImg.clearImageDrawable(false)
        // 重置帧索引并定位到起始位置
        currentFrameIndex = 0
        selectedFrameIndex = 0
        // The cursor was hidden while the custom cover showed, so the unchanged-index shortcut in
        // seekToPosition does not apply and frame 0 is loaded again.
        seekToPosition(0f, forcePrioritize = false)
    }

    /**
     * 启动帧提取
     */
    private fun startFrameExtraction() {
        val uri = videoUri ?: return
        val source = frameSource ?: return
        
        // ========== 启动 VideoStreamDecoder 测试 ==========
        if (isLocalVideo) {
            Log.d("CoverSettingFragment", "========== 启用 VideoStreamDecoder 测试模式 ==========")
            // Started before the scheduler; frames it writes take priority over scheduler frames
            // in seekToPosition.
            startStreamDecoder(uri)
        }
        // ========== 测试代码结束 ==========
        
        // 使用 VideoFrameExtractScheduler 提取帧
        frameExtractScheduler = VideoFrameExtractScheduler(uri, source) { index, file ->
            onFrameReady(index, file)
        }
        frameExtractScheduler?.start()

        // 加载初始图片
        loadInitialImage()

        // 加载底部分片
        updateBottomThumbnails()
    }

    /**
     * 切换裁剪比例
     */ 
    private fun bindRatioToggle() {
        binding.ratioSwitch.setOnClickListener {
            viewModel.toggleCropRatio()
        }
    }
    
    /**
     * A valid cover URI already held in the view model is shown as a custom cover; otherwise the
     * preview starts at frame 0.
     */
    private fun loadInitialImage() {
        val existingUri = viewModel.coverUri().value
        if (existingUri != null && UriUtils.isValid(existingUri)) {
            showCoverImage(existingUri)
            hasUserPickedImage = true
        } else {
            showFirstFrame()  // 使用第一帧
        }
    }

    /**
     * 显示视频第一帧
     */
    private fun showFirstFrame() {
        currentFrameIndex = 0
        selectedFrameIndex = 0
        // 同步获取首帧文件并刷新预览
        val frameFile = frameExtractScheduler?.queryFrame(0)?.first
        frameFile?.takeIf { it.exists() }?.let { loadFrameFromFile(it) }
    }

    // ==================== 时间轴相关 ====================
    /**
     * 定位到指定位置的帧
     * @param xPos UI 位置
     * @param maxTranslation 最大平移量（可选，不传则自动计算）
     * @param forcePrioritize 是否处于拖动中，传给调度器
     */
    private fun seekToPosition(xPos: Float, maxTranslation: Float? = null, forcePrioritize: Boolean) {
        // 计算最大平移量（如果未传入）
        val parent = binding.frameCursor.parent as ViewGroup
        // Clamped to at least 1 so the division below never divides by zero, e.g. parent 1000 px
        // and cursor 100 px give 900, and xPos 450 then gives progress 0.5.
        val maxT = maxTranslation ?: (parent.width - binding.frameCursor.width).coerceAtLeast(1).toFloat()
        
        // 计算进度（0-1）
        val progress = if (maxT > 0) (xPos / maxT).coerceIn(0f, 1f) else 0f
        
        // 转换为帧索引
        val index = FrameSampler.progressToFrameIndex(progress, frameCount)

        // 更新选中的帧索引
        selectedFrameIndex = index

        // 通知调度器当前选中的帧
        frameExtractScheduler?.updateSelectedFrame(index, forcePrioritize)
        
        // 帧未变化且游标已显示时无需刷新
        if (index == currentFrameIndex && binding.frameCursor.visibility == View.VISIBLE) return

        // 更新游标位置
        currentFrameIndex = index
        binding.frameCursor.visibility = View.VISIBLE
        binding.frameCursor.translationX = xPos

        val frameFile = frameExtractScheduler?.queryFrame(index)?.first
        // An empty path means no stream decoder exists or it has no file for this index, which
        // falls through to the scheduler's frame.
        val decoderPath = streamDecoder?.getFramePath(index) ?: ""
        // 优先级1：VideoStreamDecoder 已解码的帧
        if (!TextUtils.isEmpty(decoderPath) && File(decoderPath).exists()) {
            loadFrameFromFile(File(decoderPath))
            return
        }
        // 优先级2：调度器提取的帧
        if (frameFile != null && frameFile.exists()) {
            loadFrameFromFile(frameFile)
        }
    }

    /**
     * 加载帧文件并显示为当前封面
     */
    private fun loadFrameFromFile(file: File) {
        // The token is taken on the main thread before the background decode, so any later call
        // invalidates this one.
        val token = ++frameLoadToken
        lifecycleScope.launch(Dispatchers.Default) {
            val filePath = file.absolutePath
            val options = android.graphics.BitmapFactory.Options().apply {
                // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which halves memory
                // for opaque video frames.
                inPreferredConfig = android.graphics.Bitmap.Config.RGB_565
            }
            val bitmap = android.graphics.BitmapFactory.decodeFile(filePath, options)
            withContext(Dispatchers.Main) {
                // A file that fails to decode is ignored, and so is any result overtaken by a
                // newer load.
                if (bitmap != null && token == frameLoadToken) {
                    applyCropBitmap(bitmap)
                    // Showing a video frame marks the cover as not custom both locally and in the
                    // view model.
                    hasUserPickedImage = false
                    viewModel.setCustomCover(false)
                    if (binding.includeImg.visibility == View.VISIBLE) {
                        binding.includeImg.borderWidth(0).invalidate()
                    }
                }
            }
        }
    }

    // ==================== 选择封面 ====================
    private fun showCoverImage(uri: Uri) {
        if (!UriUtils.isValid(uri)) return
        // Decodes synchronously on the calling thread, capped by BitmapUtils.getMaxDecodeSize;
        // unreadable, recycled or zero-sized results leave the current cover unchanged.
        val bmp = BitmapUtils.decodeUri(Core.context(), uri, 0, 0, BitmapUtils.getMaxDecodeSize(Core.context()))
                ?: return
        if (bmp.isRecycled) return
        if (bmp.width <= 0 || bmp.height <= 0) return
        
        // Together with the same check inside applyCropBitmap, exactly one resetCropView(true)
        // runs per call, whichever value hasUserPickedImage has.
        if (!hasUserPickedImage) {
            resetCropView(true)
        }
        
        applyCropBitmap(bmp)
        viewModel.setCustomCover(true)
        binding.includeImgLayout.visibility = View.VISIBLE
        binding.includeImg.loadImageFromUri(getSafeContext(), uri)
        binding.includeImg.borderWidth(DimensionUtils.dpToPx(2.5f).toInt()).invalidate()
        // Hiding the cursor marks the timeline as inactive, which also makes the next seek reload
        // its frame even if the index is unchanged.
        binding.frameCursor.visibility = View.INVISIBLE
    }

    private fun applyCropBitmap(src: Bitmap) {
        // The previous bitmap is captured before replacement and recycled only after the new one
        // is installed in both views.
        val oldBitmap = binding.cropView.cropImageView.viewBitmap
        val normalizedWidth = ScreenUtils.getScreenWidth()
        // Every cover is scaled to screen width; if scaleToWidth returns the same instance, src is
        // kept instead of recycled.
        val displayBitmap = BitmapUtils.scaleToWidth(src, normalizedWidth)
        if (hasUserPickedImage) {
            // 使用自定义封面时重置裁剪视图
            resetCropView(true)
        }
        binding.cropView.cropImageView.setImageBitmap(displayBitmap)
        binding.frameCursor.setImageBitmap(displayBitmap)
        // One bitmap is shared by the crop view, the cursor and the view model, and is recycled
        // when the next cover is applied.
        viewModel.updateCoverBitmap(displayBitmap)
        oldBitmap?.recycle()
        if (displayBitmap != src && src != null) {
            src.recycle()
        }
    }

    /**
     * 重置裁剪视图：
     * - 需要时先重置裁剪区域
     * - 关闭旋转
     * - 按当前比例设置裁剪比例
     */
    private fun resetCropView(isForceSetImage: Boolean) {
        if (isForceSetImage) {
            // Resetting clears the previous crop region; passing false only reapplies rotation and
            // ratio.
            binding.cropView.resetCropImageView()
        }
        binding.cropView.cropImageView.setRotateEnabled(false)
        val currentFloatRatio = viewModel.currentAspectRatio()
        // Uses the view model's current ratio, so a reset keeps whatever ratio the toggle last
        // set.
        binding.cropView.cropImageView.setTargetAspectRatio(currentFloatRatio)
    }

    // ==================== 触摸 ====================
    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouchListener() {
        binding.thumbnailContainer.setOnTouchListener { v, ev ->
            val rowW = binding.thumbnailContainer.width
            val iconW = binding.frameCursor.width
            // Cursor travel along the row, e.g. a 1000 px row and 100 px cursor allow 0..900;
            // clamped to at least 1 before layout gives real widths.
            val maxTranslation = (rowW - iconW).coerceAtLeast(1).toFloat()
            
            when (ev.action and MotionEvent.ACTION_MASK) {

                MotionEvent.ACTION_DOWN -> {
                    isDragging = true
                    // Centres the cursor under the finger: with a 100 px cursor, a press at x=80
                    // gives 30, and a press at x=10 clamps to 0.
                    val xPos = (ev.x - iconW / 2).coerceIn(0f, maxTranslation)
                    
                    // 立即定位到按下的位置
                    seekToPosition(xPos, maxTranslation, forcePrioritize = true)
                    binding.frameCursor.visibility = View.VISIBLE
                    binding.frameCursor.translationX = xPos
                    
                    // 记录起始位置
                    touchDownRawX = ev.rawX
                    dragStartTranslation = xPos
                }
                
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isDragging = false
                    
                    // 结束拖动，定位到游标的当前位置
                    dragStartTranslation = binding.frameCursor.translationX
                    // On release the scheduler is told again with forcePrioritize false, for the
                    // cursor's final position.
                    seekToPosition(dragStartTranslation, maxTranslation, forcePrioritize = false)
                }
                
                MotionEvent.ACTION_MOVE -> {
                    val currentRawX = ev.rawX
                    val deltaX = currentRawX - touchDownRawX
                    // Uses raw screen X so dragging keeps tracking when the finger leaves the
                    // container, e.g. start 200 and a 150 px move give 350, clamped to the travel
                    // range.
                    val xPos = (dragStartTranslation + deltaX).coerceIn(0f, maxTranslation)
                    binding.frameCursor.translationX = xPos

                    // 拖动时立即定位
                    seekToPosition(xPos, maxTranslation, forcePrioritize = true)
                }
            }
            // Consuming every event keeps MOVE and UP coming to this listener after DOWN.
            true
        }
    }

    // ==================== VideoStreamDecoder 测试方法 ==========
    /**
     * 启动 VideoStreamDecoder 流式解码测试
     */
    private fun startStreamDecoder(videoUri: Uri) {
        Log.d("CoverSettingFragment", "开始 VideoStreamDecoder 测试...")
        Log.d("CoverSettingFragment", "视频 URI: $videoUri")
        Log.d("CoverSettingFragment", "视频时长: ${videoDurationMs}ms")
        
        streamDecoder = VideoStreamDecoder(
            videoUri,
            10,
            onFrameDecoded = { index, file, timeMicros ->
                Log.d("CoverSettingFragment", "[测试] 帧 $index 解码完成, 耗时: ${timeMicros}ms, 文件: ${file.name}")
                // 显示第一帧验证是否正常
                if (index == 0 && !hasUserPickedImage) {
                    loadFrameFromFile(file)
                }
            },
            onProgress = { current, total ->
                Log.d("CoverSettingFragment", "[测试] 解码进度: $current / $total (${current * 100 / total}%)")
            },
            onFinished = { totalFrames, totalTimeMicros ->
                Log.d("CoverSettingFragment", "")
                Log.d("CoverSettingFragment", "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557")
                Log.d("CoverSettingFragment", "║      VideoStreamDecoder 测试完成              ║")
                Log.d("CoverSettingFragment", "\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563")
                Log.d("CoverSettingFragment", "║  总解码帧数: $totalFrames 帧")
                Log.d("CoverSettingFragment", "║  总耗时: ${totalTimeMicros}ms (${totalTimeMicros / 1000.0}秒)")
                Log.d("CoverSettingFragment", "║  平均每帧: ${if (totalFrames > 0) totalTimeMicros / totalFrames else 0L}ms")
                Log.d("CoverSettingFragment", "║  实际帧率: ${if (totalTimeMicros > 0) (totalFrames * 1000.0 / totalTimeMicros) else 0} fps")
                Log.d("CoverSettingFragment", "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d")
                Log.d("CoverSettingFragment", "")
                
                // 显示 Toast 提示
                android.widget.Toast.makeText(
                    context,
                    "解码完成: ${totalFrames}帧, 耗时${totalTimeMicros}ms",
                    android.widget.Toast.LENGTH_LONG
                ).show()
            },
            onError = { error ->
                Log.e("CoverSettingFragment", "[测试] 解码错误: ${error.message}", error)
                android.widget.Toast.makeText(
                    context,
                    "解码错误: ${error.message}",
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            }
        )
        
        streamDecoder?.start()
    }
    // ========== 测试代码结束 ==========

    /**
     * 当指定索引的帧准备好时，直接显示（如果当前选中的帧已准备好）
     */
    private fun onFrameReady(frameIndex: Int, file: File) {
        // Frames other than the selected one are ignored here; they are used when the cursor
        // reaches them.
        if (frameIndex == selectedFrameIndex) {
            if (!hasUserPickedImage) {
                loadFrameFromFile(file)
            }
        }
    }

    /**
     * 更新底部缩略图
     */
    private fun updateBottomThumbnails() {
        // Thumbnails are built only once frameCount is known, so this returns immediately when
        // extraction has no duration.
        if (frameCount <= 0) return
        
        val uri = videoUri ?: return
        if (uri.toString() == null) return

        // 每个位置使用进度到帧索引的转换
        for (i in 0 until 9) {
            // Nine evenly spaced positions from 0 to 1, e.g. i=4 gives 4/8 = 0.5, mapped to a
            // frame index like the cursor.
            val progress = i.toFloat() / (9 - 1).coerceAtLeast(1)
            val frameIndex = FrameSampler.progressToFrameIndex(progress, frameCount)
            // Catches failures while setting up each thumbnail, including a missing child at that
            // position; it does not cover the background block.
            runCatching {
                val imageView = binding.thumbnailContainer.getChildAt(i)
                if (imageView is ImageView) {
                    // 优先检查缓存中是否有文件
                    val cachedFile = frameExtractScheduler?.getCachedFrame(frameIndex)
                    if (cachedFile != null && cachedFile.exists()) {
                        // 直接使用缓存的文件
                        Glide.with(imageView)
                            .load(cachedFile)
                            .into(imageView)
                    } else {
                        // 没有缓存则使用协程获取缩略图
                        viewModel.launchBackground {
                            val thumb = frameExtractScheduler?.loadThumbnail(frameIndex)
                            withContext(Dispatchers.Main) {
                                Glide.with(imageView)
                                    .load(thumb)
                                    .into(imageView as ImageView)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun bindClickListeners() {
        binding.includeContainer.setOnClickListener { onClickIncludeContainer() }
        binding.includeImg.setOnClickListener {
            // Tapping the preview re-applies the last album pick, if any, as the custom cover.
            val coverUri = pickedFile?.let { UriUtils.fromFile(it) }
            if (coverUri != null) {
                showCoverImage(coverUri)
                hasUserPickedImage = true
            }
        }
        binding.deleteCover.setOnClickListener { resetCover() }
    }

    private fun observeCropRatio() {
      viewModel.cropRatio().observe(viewLifecycleOwner) {
        binding.cropView.overlayView.setTargetAspectRatio(it.ratio)
        binding.cropView.cropImageView.setTargetAspectRatio(it.ratio)
        // RATIO_3_4 shows the vertical icon and label; every other ratio shows the horizontal
        // ones.
        if (viewModel.cropRatio().value == CropRatio.RATIO_3_4) {
          binding.ratioIcon.setImageResource(R.drawable.biz_video_crop_change_ratio_icon_v)
          binding.ratioText.text = "竖版"
        } else {
          binding.ratioIcon.setImageResource(R.drawable.biz_video_crop_change_ratio_icon_h)
          binding.ratioText.text = "横版"
        }
      }
    }

    private fun initOverlay() {
        val overlay = binding.cropView.overlayView
        // 20 dp side padding on the crop overlay; the grid is hidden.
        overlay.setPadding(DimenUtils.dp(20), 0, DimenUtils.dp(20), 0)
        overlay.setShowCropGrid(false)
        resetCropView(false)
    }

// ==================== 初始化 ============================
    /**
     * 后台读取视频尺寸与时长并计算帧数 → 主线程启动帧提取并启用时间轴触摸
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initBottomFrames(){
        // Reading size and duration from the provider runs on a background dispatcher, so the UI
        // thread is not blocked while the video is opened.
        lifecycleScope.launch(Dispatchers.Default) {
            val width = frameSource?.getWidth() ?: 0L
            val height = frameSource?.getHeight() ?: 0L
            videoDurationMs = frameSource?.getDuration() ?: 0L  // 获取视频时长
            
            // 根据视频类型计算帧数
            frameCount = if (this@CoverSettingFragment.isLocalVideo) {
                FrameSampler.calculateFrameCount(videoDurationMs)
            } else {
                FrameSampler.getFrameCountForDuration(videoDurationMs / 1000)
            }

            withContext(Dispatchers.Main) {
                viewModel.setDimensions(width.toInt(), height.toInt())
                startFrameExtraction()
                // Touches are bound only here, after frameCount and the scheduler exist, so early
                // drags cannot seek into an empty timeline.
                bindTouchListener()
            }
        }
    }


    /**
     * 根据 cropImageView 生成当前封面文件，失败时返回 null
     */
    suspend fun doCrop(): File? {
        // Any exception other than cancellation thrown while starting the crop becomes a null
        // result instead of propagating to the caller.
        return runCatching {
            // Suspends until the crop view calls the callback; if the callback never comes, the
            // caller stays suspended until cancelled.
            suspendCancellableCoroutine<File?> { cont ->
                val cropCallback = CropBitmapCallback(cont)
                binding.cropView.cropImageView.getCroppedBitmap(cropCallback)
            }
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()
    }

    /**
     * 释放资源
     */
    override fun onDestroy() {
        // 停止 VideoStreamDecoder
        streamDecoder?.release()
        // Release order is decoder, then scheduler, then the frame provider they draw from, before
        // the base class is destroyed.
        streamDecoder = null
        
        frameExtractScheduler?.release()
        frameSource?.release()
        super.onDestroy()
    }
}
