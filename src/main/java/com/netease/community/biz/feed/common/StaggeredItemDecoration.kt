/*
 * Spaces a staggered grid's items into two columns and can paint a shade behind the first adapter
 * item. getItemOffsets gives each item a top gap and splits the horizontal gap so the outer edges
 * get a full gap and the middle gets two halves. The interceptor can take over an item first.
 * onDraw runs before the children are drawn; it finds the child at adapter position 0 and paints
 * the themed shade from the top of that child's gap.
 */
package com.netease.community.biz.feed.common

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import callback.ActionCallback
import com.netease.cm.core.Core
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.res.DimenIds
import app.res.DrawableIds
import app.theme.ThemeManager2

class StaggeredItemDecoration(
    private val drawShadeOnTop: Boolean = true,
    private val itemOffsetsInterceptor: ActionCallback<Rect, View, Boolean>? = null
) : RecyclerView.ItemDecoration() {

    /**
     * Read once when the class is first used, from resources and a dp conversion, and shared by
     * every instance.
     */
    companion object {
        private val itemGap = Core.context().resources.getDimensionPixelSize(DimenIds.staggered_list_item_gap)
        private val bottomGap = Core.context().resources.getDimensionPixelSize(DimenIds.staggered_list_item_bottom)
        private val shadeHeight = ScreenUtils.dp2px(60f).toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // When the interceptor returns true, outRect stays as the interceptor set it and none of
        // the defaults below apply.
        if (itemOffsetsInterceptor?.invoke(outRect, view) == true) {
            return
        }
        outRect.top = bottomGap
        outRect.bottom = 0
        // Requires a StaggeredGridLayoutManager; params from any other layout manager fail this
        // cast.
        val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // Any span index other than 0 is treated as the right column. With an itemGap of 12, the
        // left column gets 12 and 6, the right gets 6 and 12, and the middle gap also totals 12.
        if (lp.spanIndex == 0) {
            outRect.left = itemGap
            outRect.right = itemGap / 2
        } else {
            outRect.left = itemGap / 2
            outRect.right = itemGap
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (drawShadeOnTop) {
            val shade = ThemeManager2.getInstance().resolveDrawable(parent.context, DrawableIds.base_item_first_shade)
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val adapterIndex = parent.getChildAdapterPosition(child)
                // Only the first adapter item gets the shade, and only while it is laid out as a
                // child.
                if (adapterIndex == 0) {
                    // Starts bottomGap above the child, at the top of its offset, and spans the
                    // full parent width for shadeHeight.
                    val top: Int = child.top - bottomGap
                    shade?.setBounds(0, top, parent.width, top + shadeHeight)
                    shade?.draw(c)
                }
            }
        }
    }

}
