/*
 * Shows one paging load-state row above or below a Paging list. LoadStateAdapter asks
 * displayLoadStateAsItem whether a row exists for the current LoadState, creates a
 * LoadMoreViewHolder carrying the header flag and retry callback, and rebinds it through bindState
 * on every state change. The holder switches progress visibility, message text, color and click
 * handling per state, and only the Error state wires a click to onRetry.
 */
package com.netease.community.modules.record.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.NTESLottieView
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds

/**
 * 分页加载状态适配器：在列表头部/尾部展示“加载中/加载失败/没有更多”等状态。
 *
 * 典型交互：
 * - Loading：显示进度动画 + 文案（头部为加载更新内容，尾部为加载更多）；
 * - Error：显示错误提示，点击触发 onRetry() 重试；
 * - NotLoading：显示“没有更多内容”；尾部在分页结束时由 shouldShowNoMore 决定是否展示。
 */
class LoadMoreAdapter(
    private val isHeader: Boolean, // 头部：加载更新的内容，尾部：加载更多
    private val shouldShowNoMore: () -> Boolean = { true },
    private val onRetry: () -> Unit
) : LoadStateAdapter<LoadMoreAdapter.LoadMoreViewHolder>() {

    override fun onBindViewHolder(holder: LoadMoreViewHolder, loadState: LoadState) {
        holder.bindState(loadState)
    }

    // The loadState argument is not used here; all state-dependent content is applied later in
    // bindState.
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadMoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes2.layout_im_chat_page_load_more, parent, false)
        return LoadMoreViewHolder(view, isHeader, onRetry)
    }

    // The default shows a row only for Loading or Error. This adds the footer's end-of-pagination
    // NotLoading case, gated by shouldShowNoMore; a header, or a NotLoading that has not reached
    // the end, falls back to the default and shows nothing.
    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        if (loadState is LoadState.NotLoading && loadState.endOfPaginationReached && !isHeader) {
            return shouldShowNoMore()
        }
        return super.displayLoadStateAsItem(loadState)
    }

    /**
     * ViewHolder：根据 LoadState 切换展示文案与颜色。
     */
    class LoadMoreViewHolder(
        itemView: View,
        private val isHeader: Boolean,
        private val onRetry: () -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        private val messageView: MyTextView = itemView.findViewById(ViewIds.more_loading_text)
        private val progressView: NTESLottieView = itemView.findViewById(ViewIds.more_loading_progressbar)

        fun bindState(loadState: LoadState) {
            val grayColor = ContextCompat.getColor(itemView.context, ColorRes2.bee_Black99)
            when (loadState) {
                is LoadState.Loading -> {
                    // 加载中：显示进度与“正在加载更多/更新内容”提示。
                    progressView.visibility = View.VISIBLE
                    messageView.text = if (isHeader) {
                        itemView.context.getString(ResourceIds.biz_record_loading_newer)
                    } else {
                        itemView.context.getString(ResourceIds.base_loading_more)
                    }
                    messageView.setTextColor(grayColor)
                    // Holders are reused, so clearing the listener keeps a view last bound to
                    // Error from still calling onRetry while loading.
                    itemView.setOnClickListener(null)
                }
                is LoadState.Error -> {
                    // 加载失败：显示重试提示，允许用户点击触发 onRetry()。
                    progressView.visibility = View.GONE
                    // No color is set here, so the text keeps the color from the layout or from
                    // the previous bind.
                    messageView.text = itemView.context.getString(ResourceIds.base_load_err_retry)
                    itemView.setOnClickListener { onRetry() }
                }
                is LoadState.NotLoading -> {
                    // 没有更多：隐藏进度，显示灰色文案。
                    progressView.visibility = View.GONE
                    // Reached only for the footer, since displayLoadStateAsItem shows NotLoading
                    // nowhere else.
                    messageView.text = itemView.context.getString(ResourceIds.biz_record_no_more_content)
                    messageView.setTextColor(grayColor)
                    itemView.setOnClickListener(null)
                }
            }
        }
    }
}
