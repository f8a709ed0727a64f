/*
 * Adapter for the pager's pages. Its list lives in an AsyncListDiffer, so submitted lists are
 * diffed off the main thread and committed later. submitItems hands a copy to the differ and tells
 * the optional EditCallback at once, before the diff finishes. Every holder is created with the
 * shared helper.
 */
package com.netease.community.modules.publishnew.textimage.editpage

import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.block.PageBlock
import textimage.TextImageEditHelper
import textimage.TextImageViewHolder

class TextImageEditAdapter(private var mHelper: TextImageEditHelper) :
    RecyclerView.Adapter<TextImageViewHolder>() {
    private var mCallback: EditCallback? = null

    private val mDiffer: AsyncListDiffer<PageBlock> =
        AsyncListDiffer(this, TextImageDiffCallback())

    interface EditCallback {
        fun onTextListChanged(list: List<PageBlock>?)
    }

    override fun onBindViewHolder(holder: TextImageViewHolder, position: Int) {
        // Positions are checked against the differ's committed list, so a position that list does
        // not hold returns without binding.
        if (position < 0 || position >= mDiffer.currentList.size) {
            return
        }

        val block = mDiffer.currentList[position] ?: return

        holder.bind(block, position)
        holder.itemView.tag = position

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextImageViewHolder {
        return TextImageViewHolder(mHelper, parent)
    }

    fun setEditCallback(callBack: EditCallback) {
        mCallback = callBack
    }


    /**
     * 提交新的数据列表（使用 DiffUtil自动计算差异）
     *
     * @param list 新的数据列表
     * @param nextFun 回调函数，在数据更新完成后执行
     */
    fun submitItems(
        list: List<PageBlock>, nextFun: (() -> Unit)? = null, refreshUI: Boolean = true
    ) {
        // 检查数据量是否发生变化
        val sizeChanged = itemCount != list.size
        // The size is compared before submitting because itemCount reads the differ's current
        // list, which changes on commit. With refreshUI false the differ keeps its old list, yet
        // the callback below still gets the new one.
        if (refreshUI) {
            // A fresh copy is submitted because AsyncListDiffer skips diffing when handed the same
            // list instance it already holds.
            mDiffer.submitList(list.toMutableList()) {
                nextFun?.invoke()
                // After a count change, page 0 is rebound once the commit ends; for example, going
                // from 2 pages to 3 calls notifyItemChanged(0).
                if (sizeChanged && itemCount > 0) {
                    notifyItemChanged(0)
                }
            }
        }

        mCallback?.onTextListChanged(list)
    }

    override fun getItemCount() = mDiffer.currentList.size

    /**
     * DiffUtil回调类，用于比较数据项的差异
     */
    class TextImageDiffCallback : DiffUtil.ItemCallback<PageBlock>() {
        override fun areItemsTheSame(oldItem: PageBlock, newItem: PageBlock): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: PageBlock, newItem: PageBlock): Boolean {
            // An enabled new item always counts as unchanged and is not rebound. Otherwise the
            // texts decide, and TextUtils.equals treats two nulls as equal.
            return newItem.enabled || TextUtils.equals(oldItem.text, newItem.text)
        }

    }
}
