/*
 * Draws a pinned group title over the top of a RecyclerView driven by a LinearLayoutManager. Each
 * draw pass takes the title of the first visible row and rebinds one unattached TextView only when
 * the title changes. It then shifts the view up as the next divider approaches. Rows are read
 * through the adapter's getItemAt, so positions must match the adapter's list.
 */
package com.netease.newsreader.chat.session.basic.medianew.list

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min
import res.AppLayouts as LayoutRes2

class StickyHeaderDecoration(
    context: Context,
    recyclerView: RecyclerView,
    private val adapter: MediaListAdapter
) : RecyclerView.ItemDecoration() {

    private val dividerView: TextView =
        LayoutInflater.from(context)
            .inflate(LayoutRes2.item_chat_media_list_divider, recyclerView, false) as TextView

    private var laidOut = false

    /**
     * The view is never attached, so draw needs this manual measure and layout: full list width,
     * natural height, placed at the origin.
     */
    private fun layoutDivider(parent: RecyclerView) {
        val widthSpec =
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        dividerView.measure(widthSpec, heightSpec)
        dividerView.layout(0, 0, dividerView.measuredWidth, dividerView.measuredHeight)

        laidOut = true
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // Both casts require a LinearLayoutManager; any other manager throws ClassCastException
        // here.
        val firstVisiblePosition =
            (parent.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        if (firstVisiblePosition == RecyclerView.NO_POSITION) {
            return
        }

        val firstVisibleItem = adapter.getItemAt(firstVisiblePosition)
        val firstVisibleItemTitle = when (firstVisibleItem) {
            is MediaListItem.ContentItem -> firstVisibleItem.groupTitle
            is MediaListItem.DividerItem -> firstVisibleItem.title
            else -> ""
        }

        // Placeholder and load-more rows give an empty title, so no header is drawn over them.
        if (firstVisibleItemTitle.isEmpty()) {
            return
        }

        // Searches forward for the next divider; -1 when there is none, including when the first
        // visible row is the last.
        val secondVisibleItemPosition = if (firstVisiblePosition + 1 < adapter.itemCount)
            (firstVisiblePosition + 1 until adapter.itemCount).firstOrNull {
                adapter.getItemAt(it) is MediaListItem.DividerItem
            } ?: -1 else -1

        val secondVisibleItemView = if (secondVisibleItemPosition < 0) {
            null
        } else {
            (parent.layoutManager as LinearLayoutManager).findViewByPosition(
                secondVisibleItemPosition
            )
        }

        if (dividerView.text != firstVisibleItemTitle) {
            dividerView.text = firstVisibleItemTitle
            layoutDivider(parent)
        }

        // Push the sticky header up as the next divider reaches it.
        val offset = secondVisibleItemView?.run {
            // With a 40 px header and the next divider's top at 25, the offset is -15 and the
            // header is drawn 15 px above the top; at 60 the offset is 0.
            min(this.top - dividerView.height, 0)
        } ?: 0

        // Save and restore keep the translation out of the rest of the canvas drawing.
        val saveCount = c.save()
        c.translate(0f, offset.toFloat())
        dividerView.draw(c)
        c.restoreToCount(saveCount)
    }
}
