/*
 * Shows a single load-more footer row driven by a FooterState that the owner sets. Binding renders
 * the state in FooterViewHolder and requests more data through loadMoreCallback: automatically
 * when the state is GONE, or on tap while it is RETRY.
 */
package com.netease.community.modules.record.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import com.netease.cm.core.Core
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.common.base.view.NTESLottieView

class LoadMoreAdapter(private val loadMoreCallback: () -> Unit) :
    RecyclerView.Adapter<LoadMoreAdapter.FooterViewHolder>() {
    /**
     * Null means there is no footer: getItemCount returns 0 and nothing is bound.
     */
    private var footerState: FooterState? = null

    fun setFooterState(footerState: FooterState?) {
        this.footerState = footerState
        // Refreshes the whole adapter so the single row appears, disappears or rebinds with the
        // new state.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (footerState == null) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder {
        return FooterViewHolder(
            LayoutInflater.from(parent.context).inflate( LayoutRes2.layout_im_chat_page_load_more, parent, false))
    }

    override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {
        footerState?.let {
            holder.bindFooterState(it)
            // The listener reads footerState at the moment of the tap, not the value it had at
            // bind time.
            holder.itemView.setOnClickListener { onRetryClick() }

            // Every bind in the GONE state triggers another load, so each rebind while GONE issues
            // a new request.
            if (footerState == FooterState.GONE) {
                //自动加载
                loadMoreCallback()
            }
        }
    }

    private fun onRetryClick() {
        if (footerState == FooterState.RETRY) {
            loadMoreCallback()
        }
    }


    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val loadingProgress: NTESLottieView =
            itemView.findViewById<NTESLottieView>(ViewIds.more_loading_progressbar)
        private val loadingText: TextView = itemView.findViewById<TextView>(ViewIds.more_loading_text)

        fun bindFooterState(footerState: FooterState) {
            // GONE and any state other than RETRY or NO_MORE fall to the last branch, which shows
            // the loading text with a visible spinner.
            when (footerState) {
                FooterState.RETRY -> {
                    loadingText.text = Core.context().getString(ResourceIds . base_load_err_retry )
                    loadingProgress.visibility = View.GONE
                }

                FooterState.NO_MORE -> {
                    loadingText.text = "没有更多了~"
                    loadingProgress.visibility = View.GONE
                }

                else -> {
                    loadingText.text = Core.context().getString( ResourceIds . base_loading_more)
                    loadingProgress.visibility = View.VISIBLE
                }
            }
        }

    }
}
