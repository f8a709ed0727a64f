/*
 * Lists private-chat text options and marks the one equal to selectedText. Tapping a row sends
 * that row's text to onItemClick.
 */
package com.netease.community.modules.publishnew.more

import android.view.ViewGroup
import com.netease.community.base.config.PrivateChatTextBean
import ui.list2.BaseListAdapter

class PrivateChatTextAdapter(
    private val items: List<PrivateChatTextBean>,
    private val selectedText: String?,
    private val onItemClick: (String) -> Unit
) : BaseListAdapter<PrivateChatTextBean, PrivateChatTextViewHolder>() {

    /**
     * The count comes from the constructor list, which each bind indexes into.
     */
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivateChatTextViewHolder {
        // Every holder gets the same selectedText, fixed when the adapter is created.
        return PrivateChatTextViewHolder(null, parent, selectedText)
    }

    override fun onBindViewHolder(holder: PrivateChatTextViewHolder, position: Int) {
        val item = items[position]
        holder.setData2(item)
        // A bean with null text reports an empty string.
        holder.itemView.setOnClickListener { onItemClick(item.text ?: "") }
    }
}
