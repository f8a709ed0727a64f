/*
 * Lays out one to five rotated photo cards as an overlapping stack running left to right, or one
 * square card when there is a single image. setImages stores the list, then relayout gets a
 * PhotoTemplate from buildTemplate and computeTemplate, inflates and binds one card per slot, and
 * adds a count badge when a placeholder slot is present. onMeasure runs the same template math, so
 * the height it forces matches the slots. A card click reports that slot's clickIndex, clamped to
 * the image list, to the listener given to setOnPhotoClickListener.
 */
package com.netease.community.modules.record.list

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.common.base.view.ThemeFrameLayout
import com.netease.newsreader.common.base.view.image.NTESImageView2

import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds

class RecordPhotoStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Current list; onMeasure, bindCard, the badge text and click clamping all read it, so it must
     * be set before relayout runs.
     */
    private var images: List<RecordImageInfo> = emptyList()
    private var listener: ((Int) -> Unit)? = null

    /**
     * Added to innerMargin to form the inset of each card's rounded clip area on every side.
     */
    private val outerMargin = dpToPx(6f)
    private val innerMargin = dpToPx(2f)
    /**
     * Taken off both sides of the width for multi-image stacks, and also used as the first card's
     * left edge and the badge's right margin.
     */
    private val horizontalInset = dpToPx(4f)
    /**
     * Top edge of every stacked card; it is counted twice in the container height and is also the
     * badge's bottom margin.
     */
    private val verticalInset = dpToPx(3f)

    init {
        // Rotated cards can reach past their own bounds and this view's bounds, so clipping is
        // turned off.
        clipChildren = false
        clipToPadding = false
        setLayerType(LAYER_TYPE_SOFTWARE, Paint().apply {
            isAntiAlias = true
            isDither = true
            isFilterBitmap = true
        })
    }

    fun setImages(images: List<RecordImageInfo>) {
        this.images = images
        removeAllViews()
        if (images.isEmpty()) {
            return
        }
        // A zero width means no layout pass has run yet, and relayout would then fall back to a
        // width based on the screen.
        if (width > 0) {
            relayout()
        } else {
            // 宽度尚未确定时，延后到下一帧再排版。
            post { relayoutWhenMeasured() }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (images.isEmpty()) {
            // With no images the view collapses to zero height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY))
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the same width rule as relayout, so the measured height agrees with the card sizes
        // built there.
        val availableWidth = if (images.size > 1) {
            measuredWidth - horizontalInset * 2
        } else {
            measuredWidth
        }.coerceAtLeast(dpToPx(140f))
        val template = buildTemplate(images.size, availableWidth)
        // Second pass keeps the width spec and forces the template height, e.g. 123 + 2 ×
        // verticalInset for an available width of 300 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(template.containerHeight, MeasureSpec.EXACTLY))
    }

    fun setOnPhotoClickListener(listener: ((Int) -> Unit)?) {
        this.listener = listener
    }

    private fun relayout() {
        removeAllViews()
        if (images.isEmpty()) {
            return
        }
        // Before the first layout the width is 0, and two thirds of the screen width is used
        // instead.
        val availableWidth = if (width > 0) width else resources.displayMetrics.widthPixels * 2 / 3
        val computedWidth = if (images.size > 1) {
            availableWidth - horizontalInset * 2
        } else {
            availableWidth
        }.coerceAtLeast(dpToPx(140f))

        val template = buildTemplate(images.size, computedWidth)
        // Cards are created in reverse slot order, so slot 0 is added last and drawn on top.
        var hasPlaceholder = false

        // 从最后一张开始添加，首张叠在最上层。
        template.slots.indices.reversed().forEach { index ->
            val slot = template.slots[index]
            val view = createCard(slot)
            bindCard(view, slot)
            if (slot.isPlaceholder) {
                hasPlaceholder = true
            }
            addView(view)
        }

        // The badge is added after every card, so it draws above them.
        if (hasPlaceholder) {
            addView(createCountBadge())
        }
    }

    private fun buildTemplate(imageCount: Int, availableWidth: Int): PhotoTemplate {
        // A single image gets one square 56% of the width and at least 120dp; e.g. 300 px gives
        // 168, which is also the container height.
        if (imageCount <= 1) {
            val imageWidth = (availableWidth * 0.56f).toInt().coerceAtLeast(dpToPx(120f))
            val slots = listOf(
                PhotoSlot(
                    left = 0,
                    top = 0,
                    width = imageWidth,
                    height = imageWidth,
                    rotation = 0f,
                    imageIndex = 0,
                    clickIndex = 0
                )
            )
            return PhotoTemplate(containerHeight = imageWidth, slots = slots)
        }

        // Two to four images get one slot each; five or more share the five-slot layout, whose
        // last slot is a placeholder standing for the rest. The ratios get smaller toward the
        // back, so later cards overlap more.
        return when (imageCount) {
            2 -> computeTemplate(
                slotCount = 2,
                availableWidth = availableWidth,
                spreadRatios = floatArrayOf(0.90f),
                placeholderIndex = -1,
                startInsetX = horizontalInset,
                startInsetY = verticalInset
            )
            3 -> computeTemplate(
                slotCount = 3,
                availableWidth = availableWidth,
                spreadRatios = floatArrayOf(0.75f, 0.77f),
                placeholderIndex = -1,
                startInsetX = horizontalInset,
                startInsetY = verticalInset
            )
            4 -> computeTemplate(
                slotCount = 4,
                availableWidth = availableWidth,
                spreadRatios = floatArrayOf(0.55f, 0.51f, 0.44f),
                placeholderIndex = -1,
                startInsetX = horizontalInset,
                startInsetY = verticalInset
            )
            else -> computeTemplate(
                slotCount = 5,
                availableWidth = availableWidth,
                spreadRatios = floatArrayOf(0.56f, 0.48f, 0.34f, 0.15f),
                placeholderIndex = 4,
                startInsetX = horizontalInset,
                startInsetY = verticalInset
            )
        }
    }

    private fun computeTemplate(
        slotCount: Int,
        availableWidth: Int,
        spreadRatios: FloatArray,
        placeholderIndex: Int,
        startInsetX: Int,
        startInsetY: Int
    ): PhotoTemplate {
        // Every stacked card is a square 41% of the width.
        val imageSize = (availableWidth * 0.41f).toInt()
        // One step per gap between cards, capped at the number of ratios given.
        val stepCount = (slotCount - 1).coerceIn(0, spreadRatios.size)
        val rawStep = (0 until stepCount).fold(0f) { sum, step -> sum + spreadRatios[step] }
        // Free width beyond one card, measured in card widths; e.g. width 300 gives a 123 card and
        // (300 − 123) / 123 ≈ 1.44.
        val overflowRatio = ((availableWidth - imageSize).toFloat() / imageSize.toFloat()).coerceAtLeast(0f)
        // 步长总和超出剩余宽度时按比例压缩。
        val spreadScale = if (rawStep > 0f && rawStep > overflowRatio) {
            // For five slots the ratios sum to 1.53, which is above 1.44, so every step is scaled
            // by about 0.94 and the last card still ends inside the width.
            overflowRatio / rawStep
        } else {
            1f
        }
        val slots = mutableListOf<PhotoSlot>()
        // All cards share one top edge; only the left edge advances.
        var currentInsetX = startInsetX
        for (index in 0 until slotCount) {
            val isPlaceholder = index == placeholderIndex
            // Even slots tilt −3° and odd ones 2°. imageIndex never exceeds 3, and the placeholder
            // slot reports click index 4.
            slots.add(
                PhotoSlot(
                    left = currentInsetX,
                    top = startInsetY,
                    width = imageSize,
                    height = imageSize,
                    rotation = if (index % 2 == 0) -3f else 2f,
                    imageIndex = index.coerceAtMost(3),
                    clickIndex = if (isPlaceholder) 4 else index,
                    isPlaceholder = isPlaceholder
                )
            )
            if (index < stepCount) {
                // Each step is truncated, e.g. 64, 55, 39, 17 for the five-slot case above.
                currentInsetX += (imageSize.toFloat() * spreadRatios[index] * spreadScale).toInt()
            }
        }
        return PhotoTemplate(containerHeight = imageSize + startInsetY * 2, slots = slots)
    }

    private fun createCard(slot: PhotoSlot): ThemeFrameLayout {
        // Inflated against this view without attaching, then given FrameLayout params whose
        // margins place the card at its slot.
        return (LayoutInflater.from(context)
            .inflate(LayoutRes2.view_record_photo_stack_card, this, false) as ThemeFrameLayout)
            .apply {
                layoutParams = LayoutParams(slot.width, slot.height).apply {
                    leftMargin = slot.left
                    topMargin = slot.top
                }
                // 禁用裁剪，避免旋转后的卡片边角被裁掉。
                clipToOutline = false
                clipChildren = false
                clipToPadding = false
                rotation = slot.rotation
                setLayerType(LAYER_TYPE_SOFTWARE, null)
                // Each listener captures its own slot, so a click goes through onCardClick to that
                // slot's clickIndex.
                setOnClickListener {
                    onCardClick(slot)
                }
            }
    }

    private fun bindCard(cardLayout: ThemeFrameLayout, slot: PhotoSlot) {
        val clipLayout = cardLayout.findViewById<RecordRoundClipLayout>(ViewIds.content_clip)
        val imageView = cardLayout.findViewById<NTESImageView2>(ViewIds.image_view)
        val placeholderView = cardLayout.findViewById<View>(ViewIds.image_placeholder)
        val badgeLayer = cardLayout.findViewById<View>(ViewIds.live_photo_layer)

        // Insets the clip area from the card on all four sides. The cast requires the clip
        // layout's params to be FrameLayout.LayoutParams.
        val clipMargins = (outerMargin + innerMargin).let { margin ->
            (clipLayout.layoutParams as LayoutParams).also { params ->
                params.leftMargin = margin
                params.topMargin = margin
                params.rightMargin = margin
                params.bottomMargin = margin
            }
        }
        // Reassigning the changed params applies the new margins.
        clipLayout.layoutParams = clipMargins
        clipLayout.cornerRadius = dpToPx(6f).toFloat()
        clipLayout.setLayerType(LAYER_TYPE_SOFTWARE, null)
        imageView.setLayerType(LAYER_TYPE_SOFTWARE, null)

        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // A placeholder shows only the placeholder view, and the live photo layer stays hidden in
        // both branches.
        if (slot.isPlaceholder) {
            placeholderView.visibility = View.VISIBLE
            imageView.visibility = View.GONE
            badgeLayer.visibility = View.GONE
        } else {
            // imageIndex is in range here: with two to four images the slots match the count, and
            // with five or more they use indices 0 to 3.
            val image = images[slot.imageIndex]
            placeholderView.visibility = View.GONE
            imageView.visibility = View.VISIBLE
            imageView.loadImage(image.url)
            badgeLayer.visibility = View.GONE
        }
    }

    private fun createCountBadge(): TextView {
        return TextView(context).apply {
            layoutParams = LayoutParams(dpToPx(22f), dpToPx(22f)).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                rightMargin = horizontalInset
                bottomMargin = verticalInset
            }
            background = ContextCompat.getDrawable(context, DrawableIds.bg_record_photo_count_badge)
            setTextColor(ContextCompat.getColor(context, ColorRes2.bee_Black33))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            gravity = Gravity.CENTER
            // Formatted with the total image count, not with the number of cards shown.
            text = context.getString(
                ResourceIds.biz_record_photo_stack_count_badge_text,
                images.size
            )
        }
    }

    private fun onCardClick(slot: PhotoSlot) {
        // Clamped to the list range before the listener is called; with no listener set, a click
        // does nothing.
        val targetIndex = slot.clickIndex.coerceIn(0, images.lastIndex)
        listener?.invoke(targetIndex)
    }

    private fun dpToPx(value: Float): Int {
        // The pixel value is truncated toward zero.
        return DensityUtils.dp2px(value).toInt()
    }

    /**
     * Runs from the post in setImages; if the view still has no width, relayout uses the
     * screen-based width.
     */
    private fun relayoutWhenMeasured() {
        relayout()
    }

    /**
     * Card position and size in px relative to this view; imageIndex picks the image shown and
     * clickIndex the index reported on click.
     */
    private data class PhotoSlot(
        val left: Int,
        val top: Int,
        val width: Int,
        val height: Int,
        val rotation: Float,
        val imageIndex: Int,
        val clickIndex: Int,
        val isPlaceholder: Boolean = false
    )

    /**
     * containerHeight is the exact height that onMeasure applies.
     */
    private data class PhotoTemplate(
        val containerHeight: Int,
        val slots: List<PhotoSlot>
    )
}
