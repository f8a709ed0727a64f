/*
 * Single-row adapter for an entry that shows today's title plus counts of uploading and failed
 * tasks; a click on the row calls onClick. setVisible adds or removes the one row with insert and
 * remove notifications. updateCounts stores new counts and refreshes the row only when they
 * differ, so each bind reads the latest counts.
 */
package com.netease.community.modules.record.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RecordAiEntryBinding
import app.res.ResourceIds

class UploadStatusAdapter(
    private val onClick: () -> Unit
) : RecyclerView.Adapter<UploadStatusAdapter.UploadStatusViewHolder>() {

    private var visible = true
    private var uploadingCount = 0
    private var failedCount = 0

    /**
     * Equal values return early, so RecyclerView is never told of an insert or remove that did not
     * happen, which would desync its item count.
     */
    fun setVisible(value: Boolean) {
        if (visible == value) return
        visible = value
        if (value) {
            notifyItemInserted(0)
        } else {
            notifyItemRemoved(0)
        }
    }

    fun updateCounts(uploadingTaskCount: Int, failedTaskCount: Int) {
        if (uploadingCount == uploadingTaskCount && failedCount == failedTaskCount) return
        uploadingCount = uploadingTaskCount
        failedCount = failedTaskCount
        // While hidden there is no row to refresh; the stored counts are bound once
        // setVisible(true) inserts the row.
        if (itemCount > 0) notifyItemChanged(0)
    }

    override fun getItemCount(): Int = if (visible) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadStatusViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RecordAiEntryBinding.inflate(inflater, parent, false)
        return UploadStatusViewHolder(binding, onClick)
    }

    override fun onBindViewHolder(holder: UploadStatusViewHolder, position: Int) {
        holder.bindCounts(uploadingCount, failedCount)
    }

    class UploadStatusViewHolder(
        private val binding: RecordAiEntryBinding,
        onClick: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener { onClick() }
            binding.rootLayout.setOnClickListener { onClick() }
        }

        fun bindCounts(uploadingTaskCount: Int, failedTaskCount: Int) {
            val context = binding.root.context
            binding.titleText.text = context.getString(ResourceIds.news_today)

            val parts = mutableListOf<String>()
            if (uploadingTaskCount > 0) {
                parts += context.getString(ResourceIds.biz_record_ai_entry_uploading_count, uploadingTaskCount)
            }
            if (failedTaskCount > 0) {
                parts += context.getString(ResourceIds.biz_record_ai_entry_failed_count, failedTaskCount)
            }

            // Example: 2 uploading and 0 failed give one part, so the row stretches to full width
            // and shows divider, action row and subtitle; 0 and 0 give no parts, a wrapped row
            // with those views hidden.
            val hasTasks = parts.isNotEmpty()
            // 有任务时铺满宽度，否则按内容包裹
            binding.root.layoutParams = binding.root.layoutParams.apply {
                width = if (hasTasks) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            }
            binding.dividerView.isVisible = hasTasks
            binding.actionRow.isVisible = hasTasks
            if (hasTasks) {
                binding.subtitleText.text = parts.joinToString(" ")
            }
        }
    }
}
