package com.netease.community.biz.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.SimpleFrameBinding
import com.netease.newsreader.chat.list.ChatHeaderHolder
import com.netease.newsreader.chat.list.ChatListAdapter
import com.netease.newsreader.chat.list.ChatListVM
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean

/**
 * The message tab's page on fragment_main_msg_tab: the entrances header above the chat list.
 */
class MainMsgTabFragment : MainTabFragment<SimpleFrameBinding>() {

    override fun createMainTabGalaxyHelper(): SubTabController {
        return SubTabController(getString(R.string.tab_message), null, this::isCurrentTab)
    }

    override fun getLayoutId(): Int = R.layout.fragment_main_msg_tab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val page = LinearLayout(view.context).apply { orientation = LinearLayout.VERTICAL }
        (view as ViewGroup).addView(page)
        val header = ChatHeaderHolder(page)
        page.addView(header.itemView)
        header.bindItem(Unit)
        val adapter = ChatListAdapter(childFragmentManager)
        page.addView(RecyclerView(view.context).also {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        })
        val vm = ViewModelProvider(this)[ChatListVM::class.java]
        vm.getChatList().observe(viewLifecycleOwner) { adapter.replaceItems(it) }
        val listener = vm.getChatListListener()
        IM.getInstance().queryChatList(vm.chatTypes, object : IM.ChatListListener {
            override fun onChatListLoaded(list: List<ChatListItemBean>?) = listener.onChatListLoaded(list)
            override fun onChatListAppended(list: List<ChatListItemBean>?) { list?.forEach(listener::onChatUpdated) }
            override fun onChatItemUpdated(chat: ChatListItemBean?) = listener.onChatUpdated(chat)
            override fun onChatRemoved(chatId: String?) = listener.onChatDeleted(chatId)
        })
    }
}
