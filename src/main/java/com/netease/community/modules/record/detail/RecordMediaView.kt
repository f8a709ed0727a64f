/*
 * Renders a record's media into a host FrameLayout: a single video cover card when the record has
 * video, otherwise a vertical stack of images, otherwise nothing, with the container hidden. The
 * image layout needs the container's measured width, so a bind made before layout posts a retry.
 * That pending runnable is tracked, so any newer bind or clear removes it. Images are sized from
 * their reported width and height with tall ones capped, tilted in alternation, nudged sideways,
 * and drawn on software layers while rotated. Taps report the image's index among the kept images,
 * or a video tap, to the callbacks.
 */
package com.netease.community.modules.record.detail

import android.graphics.Paint
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.RecordDetailImageBinding
import app.databinding.RecordDetailVideoBinding
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.modules.record.list.RecordImageInfo
import com.netease.community.modules.record.list.RecordItem
import com.netease.newsreader.common.biz.video.BaseVideoBean
import kotlin.math.roundToInt

/**
 * 记录媒体展示视图。
 *
 * - 自动切换视频/图片布局
 * - 处理图片旋转和尺寸计算
 *
 * @param container 外部容器布局
 * @param onImageClick 点击图片回调
 * @param onVideoClick 点击视频回调
 */
class RecordMediaView(
    private val container: FrameLayout,
    private val onImageClick: (index: Int) -> Unit,
    private val onVideoClick: () -> Unit
) {

    /**
     * Passed to setLayerType for rotated views, so tilted edges and scaled bitmaps are drawn
     * antialiased and filtered.
     */
    private val paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        isFilterBitmap = true
    }

    /**
     * At most one retry is pending at a time. It is kept so that it can be removed from the
     * container's queue.
     */
    private var pendingBind: Runnable? = null

    private fun cancelPendingBind() {
        pendingBind?.let { container.removeCallbacks(it) }
        pendingBind = null
    }

    /**
     * Turning clipping off lets the tilted and 8dp-shifted image cards draw past the container's
     * bounds instead of being cut off.
     */
    init {
        container.clipChildren = false
        container.clipToPadding = false
    }

    /**
     * 绑定记录媒体内容
     * @param record 记录数据
     */
    fun bind(record: RecordItem?) {
        // Cancelling first stops an older pending retry from rebuilding the previous record's
        // images over the new content.
        cancelPendingBind()
        if (record == null) {
            clear()
            return
        }
        // Video wins whenever it is present, even if the record also has images.
        val video = record.videoInfo
        if (video != null) {
            bindVideo(video)
            return
        }
        // Images with a null or blank url are dropped, so onImageClick indices count only the kept
        // images.
        val images = record.images?.filter { !it.url.isNullOrBlank() }.orEmpty()
        if (images.isEmpty()) {
            clear()
            return
        }
        bindImages(images)
    }

    fun clear() {
        cancelPendingBind()
        container.removeAllViews()
        container.visibility = View.GONE
    }

    private fun bindImages(images: List<RecordImageInfo>) {
        // The container is made visible before the width check, because a GONE container is never
        // laid out and its width would stay 0.
        container.visibility = View.VISIBLE
        val containerWidth = container.width
        if (containerWidth <= 0) {
            // The retry clears pendingBind before it rebinds. If the width is still 0, it posts
            // itself again.
            val retry = Runnable {
                pendingBind = null
                bindImages(images)
            }
            pendingBind = retry
            container.post(retry)
            return
        }
        container.removeAllViews()
        val linearContainer = LinearLayout(container.context).apply {
            orientation = LinearLayout.VERTICAL
            clipChildren = false
            clipToPadding = false
        }
        // Leaves a 16dp inset on each side. For example, a 1080px container at 3x density gives
        // 1080 - 96 = 984px.
        val contentWidth = (containerWidth - dp(16f) * 2).coerceAtLeast(0)
        images.forEachIndexed { index, imageInfo ->
            val binding = RecordDetailImageBinding.inflate(
                LayoutInflater.from(container.context),
                linearContainer,
                false
            )
            val rotation = rotationForIndex(index)
            binding.root.rotation = rotation
            if (rotation != 0f) {
                // Rotated views use a software layer with the smoothing paint. The same is applied
                // to the clip layout and the image below.
                binding.root.setLayerType(View.LAYER_TYPE_SOFTWARE, paint)
            }
            val imageSize = computeImageSize(imageInfo, contentWidth)
            binding.clipLayout.cornerRadius = dp(6f).toFloat()
            binding.image.loadImage(imageInfo.url)
            if (rotation != 0f) {
                binding.clipLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, paint)
                binding.image.setLayerType(View.LAYER_TYPE_SOFTWARE, paint)
            }
            // The live-photo indicator is shown only for images that have netLivePhoto data.
            binding.container.visibility = if (imageInfo.netLivePhoto != null) View.VISIBLE else View.GONE
            binding.root.setOnClickListener { onImageClick(index) }
            // With a known size, the card gets fixed pixel dimensions and the image fills it.
            // Otherwise the card matches the width, wraps its height, and adjustViewBounds keeps
            // the bitmap's own ratio.
            val lp = if (imageSize != null) {
                LinearLayout.LayoutParams(
                    imageSize.width.coerceAtLeast(0),
                    imageSize.height.coerceAtLeast(0)
                ).also {
                    val imageLp = binding.image.layoutParams as? FrameLayout.LayoutParams
                    if (imageLp != null) {
                        imageLp.width = ViewGroup.LayoutParams.MATCH_PARENT
                        imageLp.height = ViewGroup.LayoutParams.MATCH_PARENT
                        binding.image.layoutParams = imageLp
                    }
                }
            } else {
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    val imageLp = binding.image.layoutParams as? FrameLayout.LayoutParams
                    if (imageLp != null) {
                        imageLp.width = ViewGroup.LayoutParams.MATCH_PARENT
                        imageLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        binding.image.layoutParams = imageLp
                    }
                    binding.image.adjustViewBounds = true
                }
            }
            // The sideways offset cycles by index: 0 gives 0, 1 gives -8dp, 2 gives 0, and 3 gives
            // +8dp, then the cycle repeats.
            val direction = (index + 1) % 4
            binding.root.translationX = when (direction) {
                0 -> dp(8f).toFloat()
                2 -> -dp(8f).toFloat()
                else -> 0f
            }
            lp.gravity = Gravity.CENTER_HORIZONTAL
            // The 16dp gap goes only between cards, not above the first one.
            if (index > 0) {
                lp.topMargin = dp(16f)
            }
            linearContainer.addView(binding.root, lp)
        }
        container.addView(
            linearContainer,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        container.visibility = View.VISIBLE
    }

    private fun bindVideo(video: BaseVideoBean) {
        container.removeAllViews()
        val binding = RecordDetailVideoBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            false
        )
        val params = binding.image.layoutParams as ConstraintLayout.LayoutParams
        // The ratio makes the cover's height follow its width: 3:4 for portrait video and 4:3
        // otherwise. The cover falls back to the first-frame image when cover is null.
        params.dimensionRatio = if (video.isPortrait()) "3:4" else "4:3"
        binding.image.layoutParams = params
        binding.image.loadImage(video.cover ?: video.firstFrameImg)
        binding.root.setOnClickListener { onVideoClick() }
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The video card uses the same 16dp side inset as the image content width.
        lp.marginStart = dp(16f)
        lp.marginEnd = dp(16f)
        container.addView(binding.root, lp)
        container.visibility = View.VISIBLE
    }

    /**
     * Returns null when the content width or the image's own width or height is missing or not
     * positive. For example, with contentWidth 984, a 1000x500 image gives 984x492, and a
     * 1000x3000 image scales to 2952 and is then capped at 1968, twice the width.
     */
    private fun computeImageSize(image: RecordImageInfo, contentWidth: Int): Size? {
        if (contentWidth <= 0) return null
        val width = image.width?.takeIf { it > 0 } ?: return null
        val height = image.height?.takeIf { it > 0 } ?: return null
        val scaledHeight = (contentWidth.toFloat() * height / width).roundToInt()
        return if (height <= width) {
            Size(contentWidth, scaledHeight)
        } else {
            Size(contentWidth, scaledHeight.coerceAtMost(contentWidth * 2))
        }
    }

    /**
     * Index 0 stays upright. After that, odd indices tilt -1 degree and even indices +1 degree.
     */
    private fun rotationForIndex(index: Int): Float {
        if (index == 0) return 0f
        return if (index % 2 == 1) -1f else 1f
    }

    /**
     * toInt truncates the converted pixel value toward zero.
     */
    private fun dp(value: Float): Int = DensityUtils.dp2px(value).toInt()
}
