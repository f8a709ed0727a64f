/*
 * Shows a list of locations, optionally preceded by one "no location" row, and puts a check mark
 * on the row whose POI id equals the stored selected id. setItems replaces the list and redraws
 * everything. Tapping a data row passes its LocationInfo to onItemClick, and tapping the header
 * row passes null. getItemCount, getItemViewType and onBindViewHolder each decide whether the
 * header exists with the same test, hasHeader plus a non-empty list, so they must stay in step.
 */
package com.netease.community.modules.publishnew.location

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.community.modules.publish.api.bean.LocationInfo
import com.netease.newsreader.common.base.view.MyTextView

class LocationAdapter(
    private val onItemClick: (LocationInfo?) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<LocationInfo>()
    private var selectedPoiId: String? = null

    /** When true and the list is not empty, position 0 shows the "no location" row */
    private var hasHeader: Boolean = true

    companion object {
        private const val TYPE_NO_ITEM = 0
        private const val TYPE_ITEM = 1
    }

    fun setItems(list: List<LocationInfo>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Only stores the id and does not notify, so visible rows show the new check state once they
     * are rebound, for example after setItems.
     */
    fun setSelectedPoiId(poiId: String?) {
        selectedPoiId = poiId
    }

    fun setHasHeader(hasHeader: Boolean) {
        this.hasHeader = hasHeader
    }

    override fun getItemCount(): Int {
        // The header adds a row only when there is data: 3 items give 4 rows, and an empty list
        // gives 0 rows, so the header never shows alone.
        return items.size + (if (hasHeader && items.isNotEmpty()) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        return if (hasHeader && items.isNotEmpty() && position == 0) TYPE_NO_ITEM else TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_NO_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(LayoutRes2.biz_select_location_no_item, parent, false)
            NoItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(LayoutRes2.biz_select_location_item, parent, false)
            PoiViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NoItemViewHolder -> {
                holder.itemView.setOnClickListener { onItemClick(null) }
            }
            is PoiViewHolder -> {
                // Skips past the header: with the header shown, position 1 maps to items[0];
                // without it, positions map one to one.
                val index = position - (if (hasHeader && items.isNotEmpty()) 1 else 0)
                val data = items[index]
                // A null selectedPoiId matches no row, so nothing shows as checked.
                holder.bind(data, selectedPoiId != null && data.poiInfo?.id == selectedPoiId)
                holder.itemView.setOnClickListener { onItemClick(data) }
            }
        }
    }

    inner class NoItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class PoiViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvName = view.findViewById<MyTextView>(ViewIds.tvLocationName)
        private val tvAddress = view.findViewById<MyTextView>(ViewIds.tvLocationAddress)
        private val tvDistance = view.findViewById<MyTextView>(ViewIds.tvLocationDistance)
        private val ivCheck = view.findViewById<View>(ViewIds.ivLocationCheck)

        fun bind(item: LocationInfo, isSelected: Boolean) {
            tvName.text = item.poiInfo?.name ?: ""
            tvAddress.text = item.poiInfo?.address ?: ""
            // A missing distance becomes an empty string, and the next line hides the view, so a
            // recycled row keeps no old distance.
            tvDistance.text = item.distance ?: ""
            tvDistance.visibility = if (item.distance.isNullOrEmpty()) View.GONE else View.VISIBLE
            ivCheck.visibility = if (isSelected) View.VISIBLE else View.GONE
        }
    }
}
