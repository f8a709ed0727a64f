/*
 * Shows one blank full-width row whose height comes from heightProvider, with an optional click
 * handler.
 */
package com.netease.newsreader.chat.session.personal.chat

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.log.NTLog

/**
 * 占位 Adapter：单个空白条目，高度由 heightProvider 提供，点击回调可选。
 */
internal class PlaceholderAdapter(
        private val heightProvider: () -> Int,
        private val clickListener: ((View) -> Unit)? = null
) : RecyclerView.Adapter<PlaceholderAdapter.PlaceholderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
        val view = View(parent.context)
        // Height is read only when the holder is created, so a later change in the provider does
        // not resize an existing row.
        val height = heightProvider()
        NTLog.i("ClawChatMsgFragment", "PlaceHolder height: $height")
        view.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                height
        )
        return PlaceholderViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
        // The listener is set even when clickListener is null, which makes the row clickable but
        // does nothing on click.
        holder.itemView.setOnClickListener { view -> clickListener?.invoke(view) }
    }

    override fun getItemCount(): Int = 1

    class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
