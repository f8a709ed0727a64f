package com.netease.newsreader.chat.session.group.chatNim

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.bridge3.CommonUiHelper
import app.callback2.FragmentIntentHelper
import app.chat.model.ChatUiEvent
import app.chat.model.GroupChatAction
import app.chat.model.GroupChatViewModel
import app.chat.model.GroupChatViewState
import app.databinding.GroupChatBinding
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.nim.toInstantMessage
import com.netease.newsreader.chat.session.basic.BaseChatMsgFragment
import com.netease.newsreader.chat.session.basic.BaseChatMsgVM
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.basic.bean.ChatMode
import com.netease.newsreader.chat.session.basic.view.content.ChatMsgRecyclerView
import com.netease.newsreader.chat.session.basic.view.input.BaseChatMsgInputView
import com.netease.newsreader.chat.session.group.chat.adapter.GroupChatMsgItemAdapter
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.session.group.config.fragment.GroupChatConfigFragment
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.observeProperty
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.common.base.view.topbar.impl.cell.GroupChatTitleCellImpl
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnWithDotCellImpl
import com.netease.newsreader.support.Support
import kotlinx.coroutines.launch
import res.AppLayouts
import topbar.SectionBuilder

/**
 * 群聊消息界面（NIM 模式）。
 *
 * The group id comes in "arg_chat_id" and an already loaded home bean may come in
 * "arg_chat_home". The view model loads the group home; once it names the conversation, the page
 * reads that conversation's messages from the NIM message service and then adds each message
 * received for this chat.
 */
class NimGroupChatMsgFragment : BaseChatMsgFragment<GroupChatBinding>() {

    val viewModel: GroupChatViewModel by viewModels()

    private val messageAdapter: GroupChatMsgItemAdapter by lazy {
        GroupChatMsgItemAdapter(viewLifecycleOwner, null, null,
            viewModel.state.map { it.chatMembersMap ?: HashMap() }) { clickData, _ ->
            viewModel.childHolderCallback(this, null, inputCallback, clickData)
        }
    }

    /**
     * The conversation whose messages are in the list; empty until the group home names it.
     */
    private var loadedConversationId = ""

    private val chatMessageListener = object : IM.MessageListener<InstantMessageBean> {
        override fun onReceive(data: InstantMessageBean) {
            // The list runs bottom-up (reverse layout): the newest message goes to position 0.
            val newest = messageAdapter.items?.firstOrNull()
            MessageUtils.buildChatMsgBean(data, newest)?.let { messageAdapter.insertItem(0, it) }
            scrollToLatest()
        }

        /**
         * A sent message is already in the list (shown while sending), so its result updates it.
         */
        override fun getLoadPosition(data: InstantMessageBean): Int = findMessagePosition(data)

        override fun onSendResult(msgId: Int, clientMsgId: String?, data: InstantMessageBean, isUpdateProgress: Boolean) {
            handleMessageItemChange(Pair("msg_item_change_type_update", data))
        }
    }

    override fun getViewId(): Int = R.id.group_chat_main_page

    override fun getLayoutId3(): Int = AppLayouts.layout_im_group_chat_page_main_nim

    override fun hasTopBar(): Boolean = true

    override fun createTopBar(): SectionBuilder? {
        val home = arguments?.getSerializable("arg_chat_home") as? GroupChatHomeBean
        return CommonUiHelper.createGroupChatBar(this, home?.groupInfo?.name ?: "",
            home?.groupInfo?.memberNum ?: 0, home?.userConfigInfo?.chatMode == ChatMode.MUTE.value) { openGroupConfigPage() }
    }

    override fun getViewModel(): BaseChatMsgVM? = viewModel

    override fun createAdapter(): BaseChatMsgItemAdapter? = messageAdapter

    override fun getRecyclerView(): ChatMsgRecyclerView = binding.msgRecycler

    override fun getInputView(): BaseChatMsgInputView = binding.msgInput

    /**
     * Members are keyed by encrypted passport in the view model's member map.
     */
    override fun getUserInfo2(passport: String?): BaseChatUserInfo? =
        viewModel.state.value?.fullChatMembersMap?.get(MessageUtils.encryptPassport(passport))?.userInfo

    override fun onKeyboardChanged(currSoftKeyboardActive: Boolean, currSoftKeyboardHeight: Int) {}

    override fun getInputConversationId(): String = viewModel.getConversationId()

    override fun showReferMessage(refMsgBean: InstantMessageBean?) {
        binding.msgInput.setReferenceMsg(refMsgBean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setChatType(InstantChatType.GROUP)
        super.onCreate(savedInstanceState)
        MessageUtils.addMessageListener(getChatId(), chatMessageListener)
        Support.getInstance().cacheProvider.addListener("key_im_chat_group_info", this)
    }

    override fun onDestroy() {
        MessageUtils.removeMessageListener(getChatId())
        Support.getInstance().cacheProvider.removeListener("key_im_chat_group_info", this)
        super.onDestroy()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        // Members added or removed on their pages: the group's home (its members) is read again.
        if (key == "key_im_chat_group_info" && value == getChatId() && getChatId().isNotEmpty()) {
            viewModel.dispatch(GroupChatAction.FetchHome(getChatId()))
        }
    }

    /**
     * A home bean passed in is shown at once; the request then replaces it with the current one.
     */
    override fun observeViewModel() {
        (arguments?.getSerializable("arg_chat_home") as? GroupChatHomeBean)?.let {
            viewModel.dispatch(GroupChatAction.UpdateHome(it))
        }
        if (getChatId().isNotEmpty()) {
            viewModel.dispatch(GroupChatAction.FetchHome(getChatId()))
        }
        viewModel.state.observe(this) { state ->
            state?.pendingMessage?.let {
                state.pendingMessage = null
                handleMessageItemChange(it)
            }
            loadMessages(viewModel.getConversationId())
        }
        viewModel.events.observe(this) { event ->
            if (event is ChatUiEvent.PlayGiftAnim) {
                playGiftAnimation(event.msgBean, event.contentBean)
                scrollToLatest()
            } else if (event is ChatUiEvent.ClearState) {
                // The chat's record was cleared: its earlier messages leave the list.
                messageAdapter.replaceItems(emptyList())
            }
        }
    }

    override fun onPreViewSetup() {
        super.onPreViewSetup()
        binding.setViewModel(viewModel)
        binding.msgInput.setupInput(getChatId(), childFragmentManager, inputCallback)
        viewModel.state.observeProperty(viewLifecycleOwner, GroupChatViewState::groupChatHome) { home ->
            topBar?.registerCallback("tag_group_chat_title") { view: GroupChatTitleCellImpl ->
                view.setContent(home?.groupInfo?.name ?: "", home?.groupInfo?.memberNum ?: 0,
                    home?.userConfigInfo?.chatMode == ChatMode.MUTE.value)
            }
            topBar?.registerCallback("component_with_dot_right") { view: ImageBtnWithDotCellImpl ->
                view.setDotVisibility((home?.joinWaitingNum ?: 0) > 0)
            }
        }
    }

    override fun setupChatList() {
        super.setupChatList()
        val recyclerView = getRecyclerView()
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
        recyclerView.adapter = messageAdapter
        binding.newMsgHint.setOnClickListener {
            it.visibility = View.GONE
            scrollToLatest()
        }
        binding.giftOutsideView.setParentView(binding.dispatchLayout)
    }

    /**
     * Reads the newest page of the conversation once per conversation id; an empty id waits for
     * the group home.
     */
    private fun loadMessages(conversationId: String) {
        if (conversationId.isEmpty() || conversationId == loadedConversationId) return
        loadedConversationId = conversationId
        NimMessageServiceController.observeMessages(conversationId, this, ChatMessagesListener())
        lifecycleScope.launch {
            val messages = NimMessageServiceController.getMessageListWithLifecycle(
                getChatId(), conversationId, null, lifeCycle = lifecycle
            ).mapNotNull { it.toInstantMessage() }
            messageAdapter.replaceItems(MessageUtils.buildChatMsgList(MessageUtils.sortMessages(messages))?.reversed() ?: emptyList())
            scrollToLatest()
        }
    }

    /**
     * The newest message is at adapter position 0 (reverse layout).
     */
    private fun scrollToLatest() {
        (getRecyclerView().layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
    }

    /**
     * Opens the group's settings page, which finds this view model by the group id.
     */
    private fun openGroupConfigPage() {
        val args = Bundle().apply { putString("arg_group_id", getChatId()) }
        FragmentIntentHelper.createIntent(
            requireContext(), GroupChatConfigFragment::class.java.name, GroupChatConfigFragment::class.java.simpleName, args
        )?.let { startActivity(it) }
    }
}
