/*
 * Feeds SelectHiveBean rows into HiveJoinViewHolder instances and sits between those rows and an
 * outer HiveSelectCallback. Each holder receives the adapter itself as its callback, and the
 * adapter passes both the selected-hive query and selection changes unchanged to the callback it
 * was built with.
 */
package com.netease.community.modules.publishnew.hive.join

import android.view.ViewGroup
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.modules.publishnew.bean.SelectHiveBean
import com.netease.community.modules.publishnew.hive.HiveSelectCallback
import ui.list2.BaseListAdapter

class HiveJoinAdapter(private var callback: HiveSelectCallback) :
    BaseListAdapter<SelectHiveBean, HiveJoinViewHolder>(), HiveSelectCallback {
    override fun onBindViewHolder(holder: HiveJoinViewHolder, position: Int) {
        holder.setData2(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HiveJoinViewHolder {
        return HiveJoinViewHolder(parent,this)
    }

    override fun getSelectedHive(): HiveInfo? {
        return callback.getSelectedHive()
    }

    override fun onHiveSelected(hive: HiveInfo?) {
        callback.onHiveSelected(hive)
    }
}
