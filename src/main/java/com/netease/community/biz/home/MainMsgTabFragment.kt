/*
 * Builds the message tab's page in code. A vertical layout holding the chat header and a
 * RecyclerView of chats is added under the root view. ChatListVM's LiveData feeds the list, and
 * the IM chat-list callbacks are routed into the view model's listener. The chat query runs once
 * per distinct chat database, both on creation and after each completed login.
 */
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
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean
import com.netease.newsreader.chat_api.db.NimDbManager
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginListener
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginClientChange
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus
import com.netease.nimlib.sdk.v2.auth.model.V2NIMKickedOfflineDetail
import com.netease.nimlib.sdk.v2.auth.model.V2NIMLoginClient

/**
 * The message tab's page on fragment_main_msg_tab: the entrances header above the chat list.
 */
class MainMsgTabFragment : MainTabFragment<SimpleFrameBinding>() {

    /**
     * The controller takes the message tab's title, and isCurrentTab lets it ask whether this tab
     * is the selected one.
     */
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
        // The header is bound once, with Unit, because it takes no data.
        header.bindItem(Unit)
        val adapter = ChatListAdapter(childFragmentManager)
        page.addView(RecyclerView(view.context).also {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        })
        val vm = ViewModelProvider(this)[ChatListVM::class.java]
        // The list is observed with viewLifecycleOwner, so updates stop once the view is
        // destroyed, and each emission replaces the adapter's whole list.
        vm.getChatList().observe(viewLifecycleOwner) { adapter.replaceItems(it) }
        val listener = vm.getChatListListener()
        // Maps the IM callbacks onto the view model's listener. An appended list becomes one
        // onChatUpdated call per item, and a null list is ignored.
        val chatListListener = object : IM.ChatListListener {
            override fun onChatListLoaded(list: List<ChatListItemBean>?) = listener.onChatListLoaded(list)
            override fun onChatListAppended(list: List<ChatListItemBean>?) { list?.forEach(listener::onChatUpdated) }
            override fun onChatItemUpdated(chat: ChatListItemBean?) = listener.onChatUpdated(chat)
            override fun onChatRemoved(chatId: String?) = listener.onChatDeleted(chatId)
        }
        // The account's chat database opens as the IM link signs in, which may come after this
        // page is built (the IM account id arrives late): the list is read from each newly opened one.
        var queried: NimDbManager? = null
        val query = {
            val database = NimController.getDatabase()
            if (database != null && database !== queried) {
                // The database is recorded before querying, so a second LOGINED status on the same
                // database does not query again. A newly opened database (not identical to the
                // last one) queries once more.
                queried = database
                IM.getInstance().queryChatList(vm.chatTypes, chatListListener)
            }
        }
        // Covers the case where the database is already open when the page is built.
        query()
        // The listener is tied to the view's lifecycle, and only the LOGINED status acts; the
        // other callbacks do nothing.
        NimController.addLoginListener(viewLifecycleOwner, object : V2NIMLoginListener {
            override fun onLoginStatus(status: V2NIMLoginStatus?) {
                if (status == V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED) query()
            }
            override fun onLoginFailed(error: V2NIMError?) {}
            override fun onKickedOffline(detail: V2NIMKickedOfflineDetail?) {}
            override fun onLoginClientChanged(change: V2NIMLoginClientChange?, clients: MutableList<V2NIMLoginClient>?) {}
        })
    }
}
