/*
 * Shows a load-more footer that has zero rows when footerState is null and one row otherwise.
 * Binding the footer while its state is GONE calls loadMoreCallback, so the footer coming into
 * view starts the next page. Tapping it in RETRY state calls the same callback. setFooterState
 * changes the state and rebinds.
 */
package com.netease.community.biz.collection.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.newsreader.chat.base.list.FooterState
import res.AppLayouts as LayoutRes2

class LoadMoreAdapter(private val loadMoreCallback: () -> Unit) : RecyclerView.Adapter<LoadMoreViewHolder>() {

    private var footerState: FooterState? = null

    private fun onRetryClick(v: View) {
        // Taps in any other state do nothing.
        if (footerState == FooterState.RETRY) {
            loadMoreCallback.invoke()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadMoreViewHolder {
        return LoadMoreViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutRes2.layout_im_chat_page_load_more, parent, false)
        )
    }

    override fun onBindViewHolder(holder: LoadMoreViewHolder, position: Int) {
        footerState?.let {
            holder.bindFooterState(it)
            holder.itemView.setOnClickListener { v ->
                onRetryClick(v)
            }
            // A bound footer in GONE state triggers loading the next page
            if (footerState == FooterState.GONE){
                // Every bind in GONE state calls the callback again, including binds caused by
                // setFooterState, until the caller moves the state on.
                loadMoreCallback.invoke()
            }
        }
    }

    override fun getItemCount(): Int {
        // A null state gives 0 rows, and any non-null state gives exactly 1.
        return if (footerState == null) 0 else 1
    }

    fun setFooterState(currentFooterState: FooterState?) {
        footerState = currentFooterState
        // This rebinds the footer even when the state did not change, so setting GONE again calls
        // the callback again.
        notifyDataSetChanged()
    }
}
