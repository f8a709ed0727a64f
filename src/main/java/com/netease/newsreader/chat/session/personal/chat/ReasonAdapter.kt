/*
 * Shows dissatisfaction reasons as a multi-select list whose selection is kept in selectedIds by
 * reason id, not inside the items. Each tap toggles the tapped item's id, repaints that row's
 * background and passes a copy of the whole set to onSelectionChanged. diffCallback matches items
 * by id. Binds that carry payloads only refresh the background, not the text or click listener.
 */
package com.netease.newsreader.chat.session.personal.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DissatisfactionReasonBinding
import app.res.DrawableIds

/**
 * 不满意原因的适配器
 */
class ReasonAdapter(private val onSelectionChanged: (Set<Int>) -> Unit) : ListAdapter<DissatisfactionReasonBean, ReasonAdapter.ReasonViewHolder>(diffCallback) {

    /**
     * Holding ids rather than positions keeps a selection on the right row when items move or the
     * list is resubmitted.
     */
    private val selectedIds = mutableSetOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        val binding = DissatisfactionReasonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReasonViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Any non-empty payload, whatever it holds, only re-applies the background; an empty list
     * falls back to the full two-argument bind.
     */
    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.setSelectedState(selectedIds.contains(getItem(position).id))
        }
    }

    inner class ReasonViewHolder(private val binding: DissatisfactionReasonBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The selected state is shown only through the text view's background drawable.
         */
        fun setSelectedState(selected: Boolean) {
            if (selected) {
                binding.reasonText.setBackgroundResource(DrawableIds.bg_dissatisfaction_reason_selected)
            } else {
                binding.reasonText.setBackgroundResource(DrawableIds.bg_dissatisfaction_reason_normal)
            }
        }

        fun bind(item: DissatisfactionReasonBean) {
            binding.reasonText.text = item.text
            setSelectedState(selectedIds.contains(item.id))
            // The position is read at click time because a recycled holder may have been rebound
            // to another item.
            binding.root.setOnClickListener {
                onItemClick(it)
            }
        }

        private fun onItemClick(view: View) {
            // NO_POSITION means the row is being removed or updates are pending, so the tap is
            // ignored.
            val position = this.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            val item = getItem(position)
            // Example: with {2} selected, tapping id 2 gives {}, then tapping id 5 gives {5}.
            if (selectedIds.contains(item.id)) {
                selectedIds.remove(item.id)
            } else {
                selectedIds.add(item.id)
            }
            setSelectedState(selectedIds.contains(item.id))
            // toSet hands out a copy, so later toggles don't change the set the callback received.
            onSelectionChanged(selectedIds.toSet())
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<DissatisfactionReasonBean>() {
            // Rows with the same id count as the same reason; their contents are compared with the
            // bean's equals.
            override fun areItemsTheSame(oldItem: DissatisfactionReasonBean, newItem: DissatisfactionReasonBean) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: DissatisfactionReasonBean, newItem: DissatisfactionReasonBean) = oldItem == newItem

        }
    }
}
