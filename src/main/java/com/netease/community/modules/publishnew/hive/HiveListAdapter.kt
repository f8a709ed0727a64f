/*
 * Shows a list of HiveInfo rows with one fixed row at the top for choosing no hive, and reports
 * row taps to a HiveSelectCallback. Position 0 is always the no-hive row, and each later position
 * maps to data index position minus one. getItemViewType, getItemCount and onBindViewHolder must
 * keep that one-row offset in step. A tap on a row's selectHiveLayout child calls onHiveSelected
 * with that row's HiveInfo, or with null for the no-hive row.
 */
package com.netease.community.modules.publishnew.hive

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import app.card.holder.FooterLoadingHolder
import ui.list2.BaseListAdapter
import app.res.ViewIds

/**
 * The callback may be null, in which case taps do nothing.
 */
class HiveListAdapter(private var callback: HiveSelectCallback?) : BaseListAdapter<HiveInfo, RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                TYPE_EMPTY_ITEM
            }
            else -> {
                TYPE_NORMAL
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_EMPTY_ITEM -> {
                HiveEmptyItemHolder(null, parent)
            }
            TYPE_FOOTER_LOADING -> {
                FooterLoadingHolder(parent)
            }
            else -> {
                HiveItemHolder(null, parent)
            }
        }
    }

    // One extra leading row for the "no hive" item when the list is not empty.
    override fun getItemCount(): Int {
        // With 3 hives this reports 4 rows, and positions 1 to 3 bind items 0 to 2. With no hives
        // it reports 0, so the no-hive row does not appear either.
        return super.getItemCount().let {
            if (it > 0) {
                it + 1
            } else {
                0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HiveItemHolder -> {
                var hiveInfo: HiveInfo
                // Position 1 reads item 0. If no item is found, the row is left unbound and gets
                // no click listener.
                getItem(position - 1)?.let { hiveInfo = it } ?: return
                holder.setData2(hiveInfo)
                holder.setChildOnClickListener(ViewIds.selectHiveLayout) {
                    this@HiveListAdapter.onItemClick(hiveInfo, it)
                }
            }
            is FooterLoadingHolder -> {
                holder.setData2(FooterData().apply { value = FooterState.NO_MORE })
            }
            is HiveEmptyItemHolder -> {
                holder.setData2(null)
                holder.setChildOnClickListener(ViewIds.selectHiveLayout) { v ->
                    onNoHiveClick(v)
                }
            }
        }
    }

    private fun onNoHiveClick(view: View) {
        callback?.onHiveSelected(null)
    }

    private fun onItemClick(hiveInfo: HiveInfo, view: View) {
        callback?.onHiveSelected(hiveInfo)
    }

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_EMPTY_ITEM = 0
        const val TYPE_FOOTER_LOADING = 2
    }
}
