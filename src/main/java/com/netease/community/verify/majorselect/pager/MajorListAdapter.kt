/*
 * Binds a list of IVerifyItem entries into MajorViewHolder rows and sends a tapped row's item to
 * the ResultCallback given at construction. Each bind passes the row its item and the keyword
 * field. It then attaches a new click listener that reads the item back from the holder.
 */
package com.netease.community.verify.majorselect.pager

import android.view.ViewGroup
import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.ResultCallback
import ui.list2.BaseListAdapter
import app.card.holder.BaseViewHolder
import app.card.holder.OnItemEventListener

class MajorListAdapter(
        val callback: ResultCallback<IVerifyItem>?
) : BaseListAdapter<IVerifyItem, MajorViewHolder>() {

    /* 关键词 */
    private var markStr: String? = ""

    override fun onBindViewHolder(holder: MajorViewHolder, position: Int) {
        holder.bindItem(getItem(position), markStr)
        // The listener is replaced on every bind, so a recycled holder reports the item it shows
        // now rather than an earlier one.
        holder.setClickListener(object : OnItemEventListener<IVerifyItem> {
            override fun onItemClick(holder: BaseViewHolder<IVerifyItem>?, eventType: Int) {
                // A holder bound with a null item has no data2, so the tap is dropped.
                holder?.data2?.let {
                    callback?.onResult(it)
                }
            }

            override fun onItemChildEvent(holder: BaseViewHolder<IVerifyItem>?, childData: Any?, eventType: Int) {
            }

        })
    }

    override fun onBindViewHolder(holder: MajorViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MajorViewHolder {
        return MajorViewHolder(null, parent)
    }
}
