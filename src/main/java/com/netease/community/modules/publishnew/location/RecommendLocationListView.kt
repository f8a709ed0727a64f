/*
 * Shows location suggestions as a horizontal row of tappable tags. setData copies the list into
 * the adapter, which inflates one tag view per item. Each view holder shows the place name and
 * sends taps back through the adapter's lambda to dispatchLocationClick, which forwards them to
 * onLocationClick. The spacing decoration reads the same adapter's item count to find the last
 * tag.
 */
package com.netease.community.modules.publishnew.location

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.util.res.dpToPxRounded
import com.netease.community.modules.publish.api.bean.LocationInfo
import com.netease.newsreader.common.base.view.MyTextView

class RecommendLocationListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The lambda reads onLocationClick only when a tap happens, so a listener set after
     * construction still receives clicks.
     */
    private val adapter = LocationAdapter {
        dispatchLocationClick(it)
    }

    /**
     * While this is null, taps on tags are ignored.
     */
    var onLocationClick: ((LocationInfo) -> Unit)? = null

    init {
        View.inflate(context, LayoutRes2.biz_publish_recommend_location_list_view, this)
        findViewById<RecyclerView>(ViewIds.recyclerViewList).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@RecommendLocationListView.adapter
            // Spacing after every item except the last one
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildAdapterPosition(view)
                    // For example, with 3 items, positions 0 and 1 get 8dp of right spacing and
                    // position 2 gets none. Views whose position reports NO_POSITION get no
                    // spacing.
                    if (position != RecyclerView.NO_POSITION && position < this@RecommendLocationListView.adapter.itemCount - 1) {
                        outRect.right = 8.dpToPxRounded()
                    }
                }
            })
        }
    }

    private fun dispatchLocationClick(location: LocationInfo) {
        onLocationClick?.invoke(location)
    }

    fun setData(list: List<LocationInfo>) {
        // This replaces the whole list, and an empty list clears the row.
        this.adapter.setItems(list)
    }

    private class LocationAdapter(
        private val onClick: (LocationInfo) -> Unit
    ) : RecyclerView.Adapter<LocationViewHolder>() {

        /**
         * The adapter keeps its own copy, so later changes to the caller's list only appear after
         * the next setData.
         */
        private val items = mutableListOf<LocationInfo>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
            val inflate = LayoutInflater.from(parent.context).inflate(
                LayoutRes2.biz_publish_recommend_location_item_view, parent, false
            )
            return LocationViewHolder(inflate)
        }

        override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
            holder.bind(items[position], onClick)
        }

        override fun getItemCount(): Int = items.size

        fun setItems(list: List<LocationInfo>) {
            items.clear()
            items.addAll(list)
            // Every row is rebound, and item offsets are worked out again against the new count.
            notifyDataSetChanged()
        }
    }

    private class LocationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val locationTagView = view.findViewById<MyTextView>(ViewIds.tvLocationTag)

        fun bind(item: LocationInfo, onClick: (LocationInfo) -> Unit) {
            // A missing poiInfo or name shows an empty tag that can still be tapped.
            val locationName = item.poiInfo?.name ?: ""
            // Names longer than 8 characters are cut and end with an ellipsis
            locationTagView.text = if (locationName.length > 8) {
                locationName.take(8) + "…"
            } else {
                locationName
            }

            // The listener is set again on each bind, so a recycled view reports the item it
            // currently shows.
            itemView.setOnClickListener {
                onClick(item)
            }
        }
    }
}
