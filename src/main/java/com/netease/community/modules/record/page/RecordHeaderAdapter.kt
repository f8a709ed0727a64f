/*
 * Provides one static header item to a RecyclerView, inflated from a layout with nothing to bind.
 */
package com.netease.community.modules.record.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import res.AppLayouts as LayoutRes2

class RecordHeaderAdapter : RecyclerView.Adapter<RecordHeaderAdapter.HeaderViewHolder>() {

    /**
     * Binding does nothing, since the header shows no data.
     */
    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) = Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes2.layout_ai_record_header, parent, false)
        return HeaderViewHolder(view)
    }

    /**
     * Always one item, independent of any other list content.
     */
    override fun getItemCount(): Int = 1

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
