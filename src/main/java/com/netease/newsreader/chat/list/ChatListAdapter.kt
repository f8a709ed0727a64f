package com.netease.newsreader.chat.list

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean
import app.perf.PerfTracker
import app.recycler2.DataListAdapter
import app.recycler2.ItemDelegate
import app.recycler2.ItemTypeFactory

class ChatListAdapter(private val fragmentManager: FragmentManager) :
    DataListAdapter<ChatListItemBean>() {

    override fun createDelegate(): ItemDelegate<ChatListItemBean> {
        return ItemTypeFactory.createEmptyType()
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType is ignored. Every row is a ChatListItemHolder sharing the same fragment
        // manager.
        return ChatListItemHolder(parent, fragmentManager)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Runs on every bind of position 0, including rebinds, not only the first one.
        if(0 == position){
            /**
             * 这里是消息列表页的perf的end时机
             */
            PerfTracker.finishKey("msg_list")
        }
    }

}
