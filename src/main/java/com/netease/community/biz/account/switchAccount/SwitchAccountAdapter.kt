/*
 * Feeds SwitchAccountItem lists into a RecyclerView, diffing each submitted list against the
 * previous one and binding every position through SwitchAccountViewHolder.setData2 with the shared
 * listener.
 */
package com.netease.community.biz.account.switchAccount

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

class SwitchAccountAdapter(
    private val listener: SwitchAccountListener?
) : ListAdapter<SwitchAccountItem, SwitchAccountViewHolder>(object :
    DiffUtil.ItemCallback<SwitchAccountItem>() {

    /**
     * Identity and content both use equals, so any changed field makes DiffUtil treat the row as
     * removed and inserted rather than updated in place.
     */
    override fun areItemsTheSame(
        oldItem: SwitchAccountItem,
        newItem: SwitchAccountItem
    ): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: SwitchAccountItem,
        newItem: SwitchAccountItem
    ): Boolean {
        return oldItem == newItem
    }
}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchAccountViewHolder {
        return SwitchAccountViewHolder(parent, listener)
    }

    override fun onBindViewHolder(holder: SwitchAccountViewHolder, position: Int) {
        holder.setData2(getItem(position))
    }

}
