/*
 * Lays out up to nine photo cells in a grid pattern chosen by the photo count. The nine cells are
 * inflated once in init and never removed. setPhotos trims the list, binds images and live-photo
 * markers, and requests layout. onMeasure then computes one Rect per photo from the width and a
 * 4dp gap, measures each cell exactly to it and stores the rects for onLayout, so placement
 * depends on a prior measure pass. Taps report the cell's index to the listener.
 */
package com.netease.community.modules.record.page

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.netease.community.modules.record.data.PhotoBrief
import com.netease.community.utils.DimensionUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import kotlin.math.max
import res.AppLayouts as LayoutRes2
import app.res.ViewIds

/**
 * 随心记相册宫格控件
 * - 最多显示 9 张照片，按数量选择不同的宫格布局，间距 4dp
 * - 单元:图片=iv_photo,实况蒙层=live_photo_layer,实况图标=iv_live_photo
 *  - 大图的实况图标尺寸 20dp * 20dp，左/底距离 12dp
 *  - 其余的 12dp * 12dp，左/底距离 8dp
 */
class AIRecordPhotoGridView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Holds at most MAX_PHOTOS items after setPhotos; its size drives both binding and the rect
     * computation.
     */
    private var photos: List<PhotoBrief> = emptyList()
    /**
     * Receives the tapped cell's index into photos; while it is null, taps do nothing.
     */
    private var photoClickListener: ((Int) -> Unit)? = null

    //九宫格单元
    private val cells = ArrayList<Cell>(9)
    /**
     * Filled in onMeasure and read in onLayout; holds one entry per visible photo, or none when
     * the width is zero.
     */
    private val cellRects = ArrayList<Rect>(9)
    private val gapPx = DimensionUtils.dipToPx(4f).toInt()
    init {

        val inflater = LayoutInflater.from(context)

        // Each cell is inflated without attaching and then added, so it keeps the layout params of
        // its own root. Child order matches cells, and index is captured for the click handler.
        repeat(9) { index ->
            val cell = inflater.inflate(LayoutRes2.item_ai_record_photo, this, false)

            val image = cell.findViewById<NTESImageView2>(ViewIds.iv_photo)
            val livePhotoLayer = cell.findViewById<View>(ViewIds.live_photo_layer)
            val liveIcon = cell.findViewById<View>(ViewIds.iv_live_photo)
            cell.setOnClickListener {
                handleCellClick(index, it)
            }

            addView(cell)
            cells.add(Cell(cell, image, livePhotoLayer, liveIcon))
        }
    }

    fun setOnPhotoClickListener(listener: ((Int) -> Unit)?) {
        photoClickListener = listener
    }

    /**
     * Photos past nine are dropped. requestLayout is needed because the grid pattern and the
     * height change with the count.
     */
    fun setPhotos(list: List<PhotoBrief>) {
        photos = list.take(MAX_PHOTOS)
        bindCells()
        requestLayout()
    }

    /**
     * Shows the first count cells and hides the rest with GONE.
     */
    private fun bindCells() {
        val count = photos.size
        cells.forEachIndexed { index, cell ->
            if (index < count) {
                val photo = photos[index]
                cell.root.visibility = View.VISIBLE
                cell.image.loadImage(photo.uri.toString())
                cell.liveLayer.visibility = if (photo.livePhotoInfo != null) View.VISIBLE else View.GONE
                // The large cells get a 20dp icon with 12dp insets, the others a 12dp icon with
                // 8dp insets; see isTopRowCell.
                val isTopRow = isTopRowCell(count, index)
                val liveIconSizePx = DimensionUtils.dipToPx(if (isTopRow) 20f else 12f).toInt()
                val liveIconInsetPx = DimensionUtils.dipToPx(if (isTopRow) 12f else 8f).toInt()
                // The cast requires the icon's parent in the item layout to be a FrameLayout;
                // reassigning layoutParams makes the new size and margins take effect.
                val params = cell.liveIcon.layoutParams as FrameLayout.LayoutParams
                params.width = liveIconSizePx
                params.height = liveIconSizePx
                params.marginStart = liveIconInsetPx
                params.bottomMargin = liveIconInsetPx
                cell.liveIcon.layoutParams = params
            } else {
                cell.root.visibility = View.GONE
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the size of the width spec is used, whatever its mode; a zero width yields no rects
        // and a height of zero.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val count = photos.size
        cellRects.clear()
        cellRects.addAll(computeCellRects(count, width, gapPx))
        var contentHeight = 0
        cells.forEachIndexed { index, cell ->
            if (index < cellRects.size) {
                val rect = cellRects[index]
                val cellWidthSpec = MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY)
                val cellHeightSpec = MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY)
                cell.root.measure(cellWidthSpec, cellHeightSpec)
                // The height is the lowest rect bottom, e.g. 536 for seven photos at width 400 and
                // gap 12.
                contentHeight = max(contentHeight, rect.bottom)
            } else {
                cell.root.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
                )
            }
        }
        setMeasuredDimension(width, if (count == 0) 0 else contentHeight)
    }

    /**
     * Rects are in the view's own coordinates starting at 0,0; unused cells are laid out to an
     * empty box.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        cells.forEachIndexed { index, cell ->
            if (index < cellRects.size) {
                val rect = cellRects[index]
                cell.root.layout(rect.left, rect.top, rect.right, rect.bottom)
            } else {
                cell.root.layout(0, 0, 0, 0)
            }
        }
    }

    /**
     * Returns one Rect per photo, in photo order. The examples below assume width 400 and gap 12.
     * Cells on the right edge end at width, so rounding remainders widen them.
     */
    private fun computeCellRects(count: Int, width: Int, gap: Int): List<Rect> {
        if (count <= 0 || width <= 0) return emptyList()
        val rects = ArrayList<Rect>(count)
        when (count) {
            1 -> {
                // A single photo is a square at 72% of width minus gap: 388 times 0.72 gives 279.
                val side = ((width - gap) * 0.72f).toInt()
                rects.add(Rect(0, 0, side, side))
            }
            2 -> {
                //横向排列的两张图
                val side = (width - gap) / 2
                rects.add(Rect(0, 0, side, side))
                rects.add(Rect(side + gap, 0, width, side))
            }
            3 -> {
                //1大两小
                val small = (width - gap * 2) / 3
                // Big spans two smalls plus a gap, so it is as tall as the two stacked right
                // cells. Example: width 400, gap 12 gives small 125, big 262, and a right column
                // of 274..400.
                val big = small * 2 + gap
                rects.add(Rect(0, 0, big, big))
                rects.add(Rect(big + gap, 0, width, small))
                rects.add(Rect(big + gap, small + gap, width, big))
            }
            4 -> {
                //1大3小
                val small = (width - gap * 3) / 4
                // Big is three smalls plus two gaps, so it matches the right column's three
                // stacked cells. Small is 91 and big is 297, with the stacked cells at 0..91,
                // 103..194 and 206..297; the left cell's width, right, is also 297.
                val big = small * 3 + gap * 2
                val right = width - gap - small
                rects.add(Rect(0, 0, right, big))
                rects.add(Rect(right + gap, 0, width, small))
                rects.add(Rect(right + gap, small + gap, width, small * 2 + gap))
                rects.add(Rect(right + gap, small * 2 + gap * 2, width, big))
            }
            5 -> {
                //上2下3
                val top = (width - gap) / 2
                // Two 194 squares sit on top, then three cells of 125 start at 206; the third
                // spans 274..400 and is one pixel wider.
                val bottom = (width - gap * 2) / 3
                rects.add(Rect(0, 0, top, top))
                rects.add(Rect(top + gap, 0, width, top))
                val bottomTop = top + gap
                val bottomBottom = bottomTop + bottom
                rects.add(Rect(0, bottomTop, bottom, bottomBottom))
                rects.add(Rect(bottom + gap, bottomTop, bottom * 2 + gap, bottomBottom))
                rects.add(Rect(bottom * 2 + gap * 2, bottomTop, width, bottomBottom))
            }
            6 -> {
                //左1大+右2小+下三个
                val small = (width - gap * 2) / 3
                // Uses the same top block as three photos, plus a row of three smalls at 274..399
                // below it.
                val big = small * 2 + gap
                rects.add(Rect(0, 0, big, big))
                rects.add(Rect(big + gap, 0, width, small))
                rects.add(Rect(big + gap, small + gap, width, big))
                val bottomTop = big + gap
                val bottomBottom = bottomTop + small
                rects.add(Rect(0, bottomTop, small, bottomBottom))
                rects.add(Rect(small + gap, bottomTop, big, bottomBottom))
                // (small + gap) * 2 is 274, the same left edge as the right column above.
                rects.add(Rect((small + gap) * 2, bottomTop, width, bottomBottom))
            }
            7 -> {
                //1大3小3小
                val small = (width - gap * 2) / 3
                // The first photo spans the full width at the height of two smalls plus a gap,
                // 262. Six smalls follow in two rows of three, at tops 274 and 411.
                val big = small * 2 + gap
                rects.add(Rect(0, 0, width, big))
                var currentTop = big + gap
                repeat(6) { i ->
                    val row = i / 3
                    val col = i % 3
                    val left = col * (small + gap)
                    val top = currentTop + row * (small + gap)
                    rects.add(Rect(left, top, left + small, top + small))
                }
            }
            8 -> {
                //左1大+右3小+下4小
                val small = (width - gap * 3) / 4
                // Uses the same top block as four photos, then a row of four smalls at 309..400.
                val right = width - gap - small
                val big = small * 3 + gap * 2
                rects.add(Rect(0, 0, right, big))
                rects.add(Rect(right + gap, 0, width, small))
                rects.add(Rect(right + gap, small + gap, width, small * 2 + gap))
                rects.add(Rect(right + gap, small * 2 + gap * 2, width, big))
                val bottomTop = big + gap
                repeat(4) { i ->
                    val left = i * (small + gap)
                    rects.add(Rect(left, bottomTop, left + small, bottomTop + small))
                }
            }
            else -> {
                //上1大+下两行各4小
                val top = ((width - gap) * 0.52f).toInt()
                rects.add(Rect(0, 0, width, top))
                val small = (width - gap * 3) / 4
                val currentTop = top + gap
                repeat(8) { i ->
                    val row = i / 4
                    val col = i % 4
                    val left = col * (small + gap)
                    val topPos = currentTop + row * (small + gap)
                    rects.add(Rect(left, topPos, left + small, topPos + small))
                }
            }
        }
        // For counts from one to nine, each case yields exactly count rects, so take trims nothing
        // there.
        return rects.take(count)
    }

    /**
     * Marks the cells that get the larger live icon: the two top squares for two and five photos,
     * otherwise only the first cell.
     */
    private fun isTopRowCell(count: Int, index: Int): Boolean {
        return when (count) {
            2 -> index <= 1
            5 -> index <= 1
            else -> index == 0
        }
    }

    /**
     * The index is the position in photos, from 0 to at most 8.
     */
    private fun handleCellClick(index: Int, view: View) {
        photoClickListener?.invoke(index)
    }

    /**
     * Keeps the views found once in init, so bindCells does not look them up again.
     */
    private data class Cell(
        val root: View,
        val image: NTESImageView2,
        val liveLayer: View,
        val liveIcon: View
    )

    companion object {
        /**
         * Matches the nine cells inflated in init; setPhotos trims the list to it.
         */
        private const val MAX_PHOTOS = 9
    }
}
