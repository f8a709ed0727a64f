/*
 * Draws a sticky section title over the top of a RecyclerView, using one inflated header view that
 * is never added to the hierarchy. On each draw pass it takes the title of the item at the first
 * visible position. It then searches forward in the adapter for the next title item. If that
 * item's view is on screen and overlaps the header, the header shifts up by the overlap, so the
 * new title pushes the old one out. The header is re-measured only when its text or the list width
 * changes.
 */
package com.netease.newsreader.chat.album.photo

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ListAdapter2
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.theme.ThemeManager2
import com.netease.newsreader.chat.album.bean.ContentInfo
import com.netease.newsreader.chat.album.photo.bean.FilterHeaderInfo

class TitleFloatDecoration (context: Context, recyclerView: RecyclerView, private val adapter: ListAdapter2<ContentInfo, FilterHeaderInfo>)
    : RecyclerView.ItemDecoration() {
    private val headerView: View = LayoutInflater.from(context).inflate(LayoutRes2.im_group_photo_title_float, recyclerView, false)
    private val titleView: TextView
    private var needsLayout = false

    init {
        titleView = headerView.findViewById<View>(ViewIds.titleTTT) as TextView
    }

    /**
     * Measures to the list's exact width and the height the content needs, then lays out at the
     * origin; placement comes later from a canvas translation, since no parent positions this
     * view.
     */
    private fun layoutHeader(parent: RecyclerView) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        headerView.measure(widthSpec, heightSpec)
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
        needsLayout = true
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        // No visible item, for example an empty list, means nothing is drawn.
        if (firstVisiblePos == RecyclerView.NO_POSITION) return

        when {
            // With a header present, position 0 is the filter header itself, so no sticky title is
            // drawn while it is the first visible row.
            adapter.headerData != null && firstVisiblePos == 0 -> return
            else -> {
                // getAdapterPosition maps the visible position to the index getItem expects; a
                // null item leaves nothing to draw.
                when (val item = adapter.getItem(adapter.getAdapterPosition(firstVisiblePos))) {
                    null -> {
                        return
                    }
                    else -> {
                        val firstItemTitle = item.title
                        // Items without a title give no sticky header.
                        if (firstItemTitle.isNullOrEmpty()) {
                            return
                        }

                        var nextItemView: View? = null
                        var nextItemPos = -1

                        // The scan starts one index past the first visible item and stops at the
                        // first title item; nextItemPos stays -1 if none follows.
                        val nextPos = adapter.getAdapterPosition(firstVisiblePos) + 1
                        if (nextPos < adapter.itemCount) {
                            for (i in nextPos until adapter.itemCount) {
                                val nextItem = adapter.getItem(i)
                                when {
                                    nextItem != null && nextItem.isTitleItem -> {
                                        // getItem takes a list index, so i is turned back into
                                        // an adapter position.
                                        nextItemPos = adapter.toAdapterPosition(i)
                                        break
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                        when {
                            nextItemPos >= 0 -> {
                                // findViewByPosition gives null when the next title is not laid
                                // out, which leaves the header unshifted.
                                nextItemView = (parent.layoutManager as LinearLayoutManager).findViewByPosition(nextItemPos)
                            }
                        }

                        when {
                            // Re-measures only when the text or the list width changes, since
                            // either can change the header size.
                            titleView.text != firstItemTitle || headerView.measuredWidth != parent.width -> {
                                titleView.text = firstItemTitle
                                layoutHeader(parent)
                            }
                            else -> {

                            }
                        }

                        // Push the floating title up as the next title item reaches it
                        var topDiff = 0
                        when {
                            nextItemView != null -> {
                                // Only a negative difference is kept. With a 48px header and the
                                // next title's top at 30, the result is -18 and the header moves
                                // up 18px. A top of 60 gives 12, which is reset to 0.
                                topDiff = nextItemView.top - headerView.height
                                when {
                                    topDiff < 0 -> {

                                    }
                                    else -> {
                                        topDiff = 0
                                    }
                                }
                            }
                            else -> {
                            }
                        }

                        // Colors are reapplied on every draw so the detached header matches the
                        // current theme each frame.
                        ThemeManager2.getInstance().setViewBackground(headerView, ColorRes2.bee_BG_FF)

                        ThemeManager2.getInstance().setTextColor(titleView, ColorRes2.bee_Black33)

                        // Saving and restoring the canvas keeps the translation from shifting
                        // anything drawn after the header.
                        val saveCount = canvas.save()
                        canvas.translate(0f, topDiff.toFloat())

                        // The header is painted directly onto the list's canvas, since it has no
                        // parent to draw it.
                        headerView.draw(canvas)
                        canvas.restoreToCount(saveCount)

                    }

                }

            }
        }

    }
}
