/*
 * Shows quick-message items as tappable text rows in a RecyclerView and reports the tapped item
 * through the constructor callback. submitList swaps in a whole new list and redraws every row, so
 * callers pass the complete list each time.
 */
package com.netease.newsreader.chat.session.personal.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.newsreader.chat.session.personal.bean.QuickMsgItem
import res.AppLayouts as LayoutIds
import app.res.ViewIds

class QuickMsgAdapter(private val onItemClick: (QuickMsgItem) -> Unit) : RecyclerView.Adapter<QuickMsgAdapter.QuickMsgViewHolder>() {

    private var items: List<QuickMsgItem> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickMsgViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.layout_claw_quick_msg_item, parent, false)
        return QuickMsgViewHolder(view)
    }

    override fun onBindViewHolder(holder: QuickMsgViewHolder, position: Int) {
        val item = items[position]
        holder.textView.text = item.text
        // The listener is set again on every bind, so a recycled row reports its current item, not
        // an earlier one.
        holder.itemView.setOnClickListener {
            onItemClick(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun submitList(list: List<QuickMsgItem>) {
        // The list is stored as given; changes made to it elsewhere appear only after the next
        // notify.
        items = list
        notifyDataSetChanged()
    }

    class QuickMsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(ViewIds.tv_quick_msg)
    }
}
