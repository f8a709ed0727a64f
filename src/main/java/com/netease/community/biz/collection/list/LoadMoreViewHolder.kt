/*
 * Draws the load-more footer's text and Lottie animation for a given FooterState. RETRY and
 * NO_MORE show text and hide the animation. Every other state shows the loading-more text with the
 * animation visible. The retry and loading strings are read through Core.context().
 */
package com.netease.community.biz.collection.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.Core
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.common.base.view.NTESLottieView
import app.res.ViewIds
import app.res.ResourceIds

class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Both views are looked up once, when the holder is created, and reused on every bind.
     */
    private val lottieView: NTESLottieView = itemView.findViewById(ViewIds.more_loading_progressbar)
    private val textView: TextView = itemView.findViewById(ViewIds.more_loading_text)

    fun bindFooterState(footerState: FooterState) {
        when (footerState) {
            FooterState.RETRY -> {
                textView.text = Core.context().getString(ResourceIds.base_load_err_retry)
                lottieView.visibility = View.GONE
            }

            FooterState.NO_MORE -> {
                textView.text = "没有更多了~"
                lottieView.visibility = View.GONE
            }

            else -> {
                // This branch covers all remaining states, including GONE, the state in which the
                // adapter binds the footer to load more.
                textView.text = Core.context().getString(ResourceIds.base_loading_more)
                lottieView.visibility = View.VISIBLE
            }
        }

    }
}
