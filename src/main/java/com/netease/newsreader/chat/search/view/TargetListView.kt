/*
 * Shows a horizontal strip of head images for ISearchData targets and reports taps through
 * TargetListener. The init block calls setupList, which installs a horizontal LinearLayoutManager
 * and the inner adapter, so setMaxCount can cast adapter back to TargetHeadListAdapter as long as
 * no other adapter is set later. Callers fill the adapter's dataList; each row's image is loaded
 * from the item's background head, and a tap hands the bound item to the listener.
 */
package com.netease.newsreader.chat.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import res.AppLayouts
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.common.base.view.image.NTESImageView2

class TargetListView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : RecyclerView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var listener: TargetListener? = null

    fun setupList() {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = TargetHeadListAdapter()
    }

    fun setListener(l: TargetListener?) {
        listener = l
    }

    fun setMaxCount(newMaxCount: Int) {
        (adapter as TargetHeadListAdapter).updateMaxCount(newMaxCount)
    }

    interface TargetListener {
        fun onTargetSelected(target: ISearchData)
    }

    /**
     * Inner so its click handler can read the outer listener and change the outer view's
     * visibility.
     */
    inner class TargetHeadListAdapter : RecyclerView.Adapter<TargetHeadListAdapter.TargetHeadViewHolder>() {

        private var maxCount = Int.MAX_VALUE

        /**
         * Empty until targets are set, so a search box shown before any pick lays out an empty
         * strip.
         */
        var dataList: List<ISearchData> = emptyList()

        inner class TargetHeadViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            lateinit var mItemData: ISearchData

            fun bind(position: Int, file: ISearchData) {
                mItemData = file
                // The root view of item_target_head must be an NTESImageView2, or this cast
                // throws.
                val image = itemView as NTESImageView2
                image.loadImage(file.getBackgroundHead())
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TargetHeadViewHolder {
            val layoutView = LayoutInflater.from(parent.context).inflate(AppLayouts.item_target_head, parent, false)
            return TargetHeadViewHolder(layoutView)
        }

        override fun onBindViewHolder(holder: TargetHeadViewHolder, position: Int) {
            val item = dataList[position]
            holder.bind(position, item)
            // The handler reports holder.mItemData, the data last bound to this holder, rather
            // than capturing a separate copy.
            holder.itemView.setOnClickListener { view ->
                listener?.onTargetSelected(holder.mItemData)

                // Runs after the listener, which may have changed dataList; when it is empty the
                // whole list view, not just the row, is hidden.
                if (dataList.size == 0) {
                    visibility = GONE
                }
            }
        }

        fun updateMaxCount(count: Int) {
            maxCount = count
        }

        override fun getItemCount(): Int {
            return dataList.size
        }
    }

    init {
        setupList()
    }

}
