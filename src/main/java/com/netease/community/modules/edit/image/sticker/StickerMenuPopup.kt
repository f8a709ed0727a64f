/*
 * Shows a floating menu of mirror, edit and delete buttons for a selected sticker, with button
 * visibility chosen from stickerType. showAt measures the menu and centres it over rec. It uses
 * getRectIntersections to find the sticker's top and bottom along its vertical centre line. It
 * then places the menu above the sticker, or below it when that would reach the image top, and
 * switches the arrow background to match. Each button notifies the listener and then dismisses the
 * popup.
 */
package com.netease.community.modules.edit.image.sticker

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import app.databinding.ThreeTextBinding
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.touch.ViewUtils
import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.chat.util.toPx
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

class StickerMenuPopup(context: Context, stickerType: String, onMenuClick: MenuClickListener) :
    PopupWindow(context) {

    private val anchorContext = context
    private val binding =
        DataBindingUtil.inflate<ThreeTextBinding>(
            LayoutInflater.from(context),
            LayoutRes2.layout_image_edit_sticker_menu_popup,
            null,
            false
        ).apply {
            // Here the binding is the receiver, so contentView, width, height and the flags
            // resolve to the enclosing PopupWindow, which is configured before init runs.
            contentView = root
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isOutsideTouchable = true
            isFocusable = false
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    /**
     * Only "text" and "atUser" show edit, and only "atUser" shows mirror; any other string hides
     * both.
     */
    init {
        // 根据贴纸类型显示不同的按钮
        when (stickerType) {
            "text" -> {
                // 文字贴纸显示编辑按钮，隐藏镜像按钮
                binding.edit.setVisible(true)
                binding.mirror.setVisible(false)
            }
            "atUser" -> {
                // At贴纸显示编辑和镜像按钮
                binding.edit.setVisible(true)
                binding.mirror.setVisible(true)
            }
            else -> {
                // 其他类型的贴纸隐藏编辑和镜像按钮
                binding.edit.setVisible(false)
                binding.mirror.setVisible(false)
            }
        }

        binding.mirror.setOnClickListener {  view ->
            handleMirrorClick(onMenuClick, this, view)
        }

        binding.edit.setOnClickListener {  view ->
            handleEditClick(onMenuClick, this, view)
        }

        binding.titleView.setOnClickListener { view ->
            handleDeleteClick(onMenuClick, this, view)
        }
    }

    /**
     * true places the menu above the sticker with the arrow on its bottom edge; false puts the
     * arrow on top.
     */
    fun updateArrowBackground(showInTop: Boolean) {
        if (showInTop) {
            // 箭头朝下，图标在上
            binding.container.background = anchorContext.resources.getDrawable(DrawableIds.bg_sticker_menu_arrow_bottom)
        } else {
            // 箭头朝上，图标在下
            binding.container.background = anchorContext.resources.getDrawable(DrawableIds.bg_sticker_menu_arrow_top)
        }
    }

    interface MenuClickListener {
        fun onMirror()
        fun onEdit()
        fun onDelete()
    }

    companion object {

        fun showAt(
            context: Context,
            rec: RectF,
            stickerPoints: List<PointCoord>,
            imageRect: RectF,
            containerRect: RectF,
            stickerView: StickerView,
            stickerType: String,
            onMenuClick: MenuClickListener,
            onDismiss: PopupWindow.OnDismissListener? = null,
        ) {
            val popup = StickerMenuPopup(context, stickerType, onMenuClick).apply {
                setOnDismissListener(onDismiss)
            }

            // The popup is not shown yet, so its container is measured unconstrained to get its
            // size.
            ViewUtils.measureUnspecified(popup.binding.container)
            val popupWidth = popup.binding.container.measuredWidth
            val popupHeight = popup.binding.container.measuredHeight

            // Centres the menu over rec; for rec.left 100, width 200 and popup width 80, x = 100 +
            // 60 = 160.
            val x = popupWidth.let {
                (rec.left + (rec.width() - it) / 2).toInt()
            }

            // The smallest crossing y is the sticker's top at the menu's column; with no crossings
            // rec.top is used.
            val intersections = getRectIntersections(stickerPoints)
            intersections.minOfOrNull { it.y }.let {
                // 获得菜单中间时，两边参照点的较小值
                (it ?: rec.top)
            }.let { // 上方空间是否足够？
                // Below placement starts at the lowest crossing (or rec.bottom). It is capped at
                // imageRect.bottom and at imageRect.bottom minus popupHeight minus 40dp, then
                // raised to at least imageRect.top.
                if (it - popupHeight <= imageRect.top){
                    popup.updateArrowBackground(showInTop = false)
                    popup.showAtLocation(stickerView, Gravity.NO_GRAVITY, x, (max(min(
                        imageRect.bottom - popupHeight - 40f.toPx(), min(
                            imageRect.bottom, intersections.maxOfOrNull { it.y }.let {// 获得菜单中间时，两边参照点的较大值
                                (it ?: rec.bottom)
                            }
                        )
                    ), imageRect.top)).toInt())
                } else {
                    popup.updateArrowBackground(showInTop = true)
                    // The menu's bottom meets the top reference, capped at imageRect.bottom; a
                    // reference of 500 and popupHeight 100 give y 400.
                    popup.showAtLocation(stickerView, Gravity.NO_GRAVITY, x, (min(it,
                        imageRect.bottom) - popupHeight).toInt())
                }

            }
        }

        /**
         * Crosses a vertical line at the points' mean x, running from their min to max y, with
         * each edge of the closed polygon; minOf throws on an empty list. For the square
         * (0,0),(10,0),(10,10),(0,10) it returns (5,0) and (5,10), because the vertical sides are
         * parallel to the line.
         */
        fun getRectIntersections(rectPoints: List<PointCoord>): List<PointCoord> {
            // 中间线
            val xLine = rectPoints.map { it.x }.average().toFloat()
            val topY = rectPoints.minOf { it.y }
            val bottomY = rectPoints.maxOf { it.y }

            val startPoint = PointCoord(xLine, topY)
            val endPoint = PointCoord(xLine, bottomY)

            val intersections = mutableListOf<PointCoord>()
            for (i in rectPoints.indices) {
                val p1 = rectPoints[i]
                val p2 = rectPoints[(i + 1) % rectPoints.size] // 首尾相连

                val intersection = lineIntersection(startPoint, endPoint, p1, p2)
                intersection?.let {
                    intersections.add(it)
                }
            }

            return intersections
        }

        /**
         * 计算两条线段的交点
         */
        private fun lineIntersection(
            p1: PointCoord, p2: PointCoord,
            p3: PointCoord, p4: PointCoord
        ): PointCoord? {
            val x1 = p1.x
            val y1 = p1.y
            val x2 = p2.x
            val y2 = p2.y
            val x3 = p3.x
            val y3 = p3.y
            val x4 = p4.x
            val y4 = p4.y

            val denominator = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4)

            // 线段平行
            if (denominator.absoluteValue < 0.00001f) {
                return null
            }

            // t places the point along p1-p2 and u along p3-p4; for p1=(5,0), p2=(5,10), p3=(0,0),
            // p4=(10,0) the denominator is -100, t=0 and u=0.5, giving (5,0).
            val t = ((x1 - x3) * (y3 - y4) - (y1 - y3) * (x3 - x4)) / denominator
            val u = -((x1 - x2) * (y1 - y3) - (y1 - y2) * (x1 - x3)) / denominator

            // Endpoints count, so a line through a shared vertex can match both adjacent edges and
            // add that point twice.
            if (t in 0f..1f && u in 0f..1f) {
                // 交点坐标
                val intersectionX = x1 + t * (x2 - x1)
                val intersectionY = y1 + t * (y2 - y1)
                return PointCoord(intersectionX, intersectionY)
            }

            return null
        }

        /**
         * The listener runs before dismiss, so the menu action precedes any OnDismissListener
         * given to showAt.
         */
        private fun handleMirrorClick(menu: MenuClickListener, popup: StickerMenuPopup, view: View) {
            menu.onMirror()
            popup.dismiss()
        }

        private fun handleEditClick(menu: MenuClickListener, popup: StickerMenuPopup, view: View) {
            menu.onEdit()
            popup.dismiss()
        }

        private fun handleDeleteClick(menu: MenuClickListener, popup: StickerMenuPopup, view: View) {
            menu.onDelete()
            popup.dismiss()
        }
    }
}
