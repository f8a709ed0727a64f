/*
 * Shows a group's muted members below header rows, and keeps that list in step with mute changes.
 * start puts the group and conversation ids into the arguments. onCreate reads the group id before
 * super, so createPageViewModel can pass it to MuteMemberVM, and it registers with MuteUtil until
 * onDestroy. Changes arrive by two routes that both end in updateMemberMuteState: MuteUtil
 * listener callbacks keyed by this group, and notification messages observed on the conversation
 * while the view exists. Adapter callbacks send unmute and all-mute requests through MuteUtil and
 * the view model.
 */
package com.netease.newsreader.chat.session.group.manager.mute.manager

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.netease.community.view.switchbtn.SwitchButton
import com.netease.newsreader.chat.nim.ChatMessageUtils
import com.netease.newsreader.chat.nim.MessageListenerAdapter
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.manager.mute.MuteUtil
import com.netease.newsreader.chat.session.group.manager.mute.select.SelectMuteObjFragment
import com.netease.newsreader.chat.session.group.member.base.BaseListByViewModelFragment
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import actionbar.createTitleOnlyBar
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.listener.ChangeListener
import app.util3.JsonUtils
import adapter.ListAdapter2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import request.helpers.ResponseCodeChecker
import topbar.SectionBuilder

class GroupMuteManagerFragment : BaseListByViewModelFragment<ChatMember, GroupInfo>(),
    ChangeListener<Any> {

    companion object {
        /**
         * The bundle keys written here are the ones onCreate and onViewCreated read back. The
         * fragment class name is passed to FragmentIntentHelper twice. A null conversationId is
         * allowed.
         */
        fun start(context: Context, groupId: String, conversationId: String?) {
            val bundle = Bundle().apply {
                putString("params_group_id", groupId)
                putString("params_conversation_id", conversationId)
            }
            context.startActivity(
                FragmentIntentHelper.createIntent(
                    context,
                    GroupMuteManagerFragment::class.java.name,
                    GroupMuteManagerFragment::class.java.name,
                    bundle
                )
            )
        }
    }

    /**
     * Read from the arguments in onCreate. It stays null when the key is absent, and the MuteUtil
     * calls then pass an empty string through orEmpty.
     */
    private var groupId: String? = null
    private val viewModel by viewModels<MuteMemberVM>()

    /**
     * Applies one member's mute state to the list by matching userId, not the object. A muted
     * member replaces its row, or is inserted at the top if absent. An unmuted or null member has
     * its row removed if present. For example, items [A, B] with muted C become [C, A, B], and
     * then unmuted A leaves [C, B].
     */
    private fun updateMemberMuteState(chatMember: ChatMember?, userId: String?) {
        if (chatMember != null && chatMember.isMute) {
            var index = adapter2.items.indexOfFirst {
                it.userInfo?.userId == userId
            }
            // 已经禁言名单中没有
            if (index < 0) {
                adapter2.insertItem(0, chatMember)
            } else {
                adapter2.setItem(index, chatMember)
            }
        } else {
            var index = adapter2.items.indexOfFirst {
                it.userInfo?.userId == userId
            }
            if (index >= 0) {
                adapter2.removeItem(index)
            }
        }
        // The empty state follows the list: a member muted here hides it, the last one unmuted shows it.
        emptyView?.setVisible(adapter2.items.isEmpty())
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        // Pull-to-refresh is off. The rows change through the mute listener and the notification
        // observer.
        setPullRefreshEnabled(false)
    }

    override fun createCustomAdapter(): ListAdapter2<ChatMember, GroupInfo> {
        return MuteMemberAdapter(
            tracker,
            object : MuteMemberAdapter.OnMuteMemberActionListener {
                override fun onMemberClick(v: View, member: ChatMember?) {
                }

                override fun onHeaderClick(v: View) {
                    GalaxyReporter.reportEntranceWithId("群设置_禁言管理_选择禁言对象", groupId)
                    SelectMuteObjFragment.start(v.context, groupId)
                }

                override fun onMemberLongClick(v: View, member: ChatMember?) {
                    GalaxyReporter.reportEntranceWithId(
                        "群设置_禁言管理_解除群员禁言",
                        "${groupId}_${member?.userInfo?.userId}"
                    )
                    // The list is not edited here. A row changes only when updateMemberMuteState
                    // is reached from onListenerChange or from the notification observer.
                    viewModel.launchIo {
                        MuteUtil.muteOption(
                            groupId.orEmpty(),
                            member?.userInfo?.userId.orEmpty(),
                            null,
                            false
                        )
                    }
                }

                override fun onMuteAllChanged(v: View, isMuteAll: Boolean) {
                    GalaxyReporter.reportEntranceWithId(
                        if (isMuteAll) "群设置_禁言管理_全员禁言开" else "群设置_禁言管理_全员禁言关",
                        groupId
                    )
                    // The request runs on IO and the result is checked on Main. A non-success code
                    // toggles the SwitchButton back to restore its earlier position. Any other
                    // view type is left as it is.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val result = viewModel.updateMute(isMuteAll)
                        withContext(Dispatchers.Main) {
                            // 设置失败时恢复开关状态
                            if (!ResponseCodeChecker.isSuccessCode(result)) {
                                if (v is SwitchButton) {
                                    v.toggle()
                                }
                            }
                        }
                    }

                }
            }
        )
    }

    override fun createTopBar(): SectionBuilder? {
        return createTitleOnlyBar(this, "禁言管理")
    }

    override fun isAutoLoadEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so groupId is already present for anything the base class
        // calls during creation, such as createPageViewModel.
        groupId = arguments?.getString("params_group_id")
        super.onCreate(savedInstanceState)
        // Registered under the same group key that onDestroy uses to remove it. Both calls must
        // use the same value.
        MuteUtil.addMuteListener(groupId.orEmpty(), this)
    }

    override fun onDestroy() {
        MuteUtil.removeMuteListener(groupId.orEmpty(), this)
        super.onDestroy()
    }

    /**
     * Changes for other groups are ignored by comparing the key with MuteUtil's key for this
     * group. The value must be a Pair of userId and ChatMember. A second element that is not a
     * ChatMember becomes null, which removes that user's row.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        if (MuteUtil.getMuteChangedKey(groupId.orEmpty()) == key) {
            if (value is Pair<*, *>) {
                val userId = value.first as? String
                val chatMember = value.second as? ChatMember
                updateMemberMuteState(chatMember, userId)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty state lies below the list's header rows (all mute, muted members), which stay in reach.
        view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            emptyView?.inflatedView?.translationY = (recyclerView?.getChildAt(0)?.bottom ?: 0).toFloat()
        }
        // 监听群通知消息，同步成员禁言状态
        val conversationId = arguments?.getString("params_conversation_id").orEmpty()
        // Tied to viewLifecycleOwner, so this observer follows the view's lifetime, while the
        // MuteUtil listener follows the fragment's onCreate and onDestroy.
        NimMessageServiceController.observeMessages(conversationId, viewLifecycleOwner, object :
            MessageListenerAdapter() {
            override fun onReceiveMessages(messages: MutableList<V2NIMMessage>?) {
                messages?.forEach { message ->
                    val instanceMessage = ChatMessageUtils.toInstantMessage(message)
                    instanceMessage?.let {
                        if (InstantMessageType.isType(it.msgType, InstantMessageType.NOTIFICATION)) {
                            val updateInfo =
                                (it.contentBean as InstantMessageContentBean.Notification?)?.updateOperation
                            // Only notifications with update type 2 are handled. Their userList is
                            // converted through JSON, first into a list and then entry by entry
                            // into ChatMember, so each entry's own isMute decides whether its row
                            // is inserted or removed.
                            if (updateInfo?.type == 2) {
                                val memberList = JsonUtils.fromJsonClass(
                                    JsonUtils.toJsonWithAdapters(updateInfo.userList),
                                    List::class.java
                                )
                                memberList!!.forEach { user ->
                                    val member = JsonUtils.fromJsonClass(
                                        JsonUtils.toJsonWithAdapters(user),
                                        ChatMember::class.java
                                    )
                                    if (member != null) {
                                        updateMemberMuteState(member, member.userInfo?.userId)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    override fun refreshData(isRefresh: Boolean): Boolean {
        adapter2?.let {
            // The view model's group info is given to the adapter as header data before the base
            // refresh runs.
            it.setHeaderData(viewModel.getGroupInfo())
        }
        return super.refreshData(isRefresh)
    }

    override fun createPageViewModel(): BasePageVM<ChatMember> {
        // Relies on groupId having been read in onCreate. The fragment's own viewModel instance is
        // returned, so paging and the all-mute and unmute actions share it.
        viewModel.setGroupId(groupId)
        return viewModel
    }

    override fun bindAdapter(
        adapter: ListAdapter2<ChatMember, GroupInfo>?,
        response: NGBaseDataBean<PageResponse<ChatMember>>?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {
        super.bindAdapter(adapter, response, isRefresh, isNetResponse)
    }
}
