/*
 * Shows the college list in CollegeItemHolder rows and reports a tapped item through the
 * constructor's callback. search queues a task through Core.task(). That task keeps the items
 * whose name contains the key and hands the matches, together with the same callback, to the given
 * VerifySearchItemListView. The adapter's own items are left unchanged. A call to updateKeyword
 * affects only rows bound after it.
 */
package com.netease.community.verify.schoolselect

import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import app.card.holder.OnItemEventListener
import com.netease.cm.core.Core
import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.ResultCallback
import com.netease.community.verify.view.VerifySearchItemListView
import ui.list2.BaseListAdapter

/** 高校搜索列表适配器 */
class CollegeSearchAdapter(val callback: ResultCallback<IVerifyItem>?) :
    BaseListAdapter<IVerifyItem, CollegeItemHolder>() {

    /**
     * Passed to every row in onBindViewHolder; it starts empty and only updateKeyword changes it,
     * not search.
     */
    private var keyword: String? = ""


    fun search(key: String?, view: VerifySearchItemListView?) {
        // A null or empty key queues nothing, so the view is not called.
        if (key.isNullOrEmpty()) {
            return
        }
        Core.task().call { filterItems(this, view, key) }.enqueue()
    }

    fun updateKeyword(keyword: String?) {
        this.keyword = keyword
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CollegeItemHolder(null, parent)

    override fun onBindViewHolder(holder: CollegeItemHolder, position: Int) {
        val item = getItem(position)
        holder.bindItem(item, keyword)
        holder.setClickListener(object : OnItemEventListener<IVerifyItem> {
            override fun onItemChildEvent(
                holder: BaseViewHolder<IVerifyItem>?,
                childData: Any?,
                eventType: Int
            ) {
            }

            override fun onItemClick(
                holder: BaseViewHolder<IVerifyItem>?,
                eventType: Int
            ) {
                // If the holder or its data2 is null, nothing is reported.
                holder?.data2?.let {
                    callback?.onResult(it)
                }
            }
        })
    }


    private fun filterItems(
        adapter: CollegeSearchAdapter,
        view: VerifySearchItemListView?,
        s: String
    ) {
        val filtered = mutableListOf<IVerifyItem>()
        for (item in adapter.items) {
            // This is a case-sensitive substring match, and an item with a null name never
            // matches.
            if (item.name?.contains(s) == true) {
                filtered.add(item)
            }
        }
        view?.search(s, filtered, adapter.callback)
    }
}
