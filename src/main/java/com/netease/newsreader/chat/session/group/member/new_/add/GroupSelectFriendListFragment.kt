/*
 * Shows a friend list from which the user picks up to nine people to invite into the group whose
 * id arrives in the fragment arguments. onCreate reads that id before super, and
 * createPageViewModel hands it to the page view model. Tapping a row flips its checked flag and
 * adds or removes the user in the host-supplied MemberSelectView, and the list and search rows are
 * redrawn to match. Confirming in that view calls sendInvite, which sends either an HTTP invite
 * request or private IM invite messages. The select view's loading flag blocks selection changes
 * while an invite is in progress.
 */
package com.netease.newsreader.chat.session.group.member.new_.add

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.netease.community.App
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.chat.request.ChatRequestUrls
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.bean.GroupJoinType
import com.netease.newsreader.chat.session.group.chat.view.MemberSelectView
import com.netease.newsreader.chat.session.group.member.base.BaseListByViewModelFragment
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.bean.InvitedResponse
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.chat.util.show
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.card.holder.BaseViewHolder
import app.chat.model.GroupChatViewModel
import app.res.ResourceIds
import app.res.encryptParams
import app.res.executeOrNull
import app.util3.JsonUtils
import http.NormalHttpClient
import im.chat.broadcast.MessageBroadcaster
import adapter.ListAdapter2
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import content.toInvite
import request.helpers.ResponseCodeChecker

/**
 * Description :  邀请好友列表页面
 */
class GroupSelectFriendListFragment : BaseListByViewModelFragment<BaseChatUserInfo, Void>() {
    companion object {

        /**
         * Creates the fragment through FragmentFactory with the context's class loader and its
         * no-arg constructor, storing the group id under "params_group_id", the key onCreate reads
         * back.
         */
        fun newInstance(context: Context, groupId: String): GroupSelectFriendListFragment {
            val bundle = Bundle()
            bundle.putString("params_group_id", groupId)
            val fragmentClass = FragmentFactory.loadFragmentClass(
                context.classLoader,
                GroupSelectFriendListFragment::class.java.name
            )
            val fragment = fragmentClass.getConstructor().newInstance()
            // Gives the bundle the fragment's class loader so its contents unparcel with the same
            // loader that loaded the fragment class.
            bundle.classLoader = fragment.javaClass.classLoader
            fragment.arguments = bundle
            return fragment as GroupSelectFriendListFragment
        }
    }

    /**
     * Fragment-scoped page view model; inviteByHttp also uses its launchIo and launchMain to move
     * between background and main threads.
     */
    private val viewModel: GroupMemberListVM by viewModels()

    /**
     * Null until onCreate runs; createPageViewModel and the confirm callback both read it.
     */
    private var groupId: String? = null

    /**
     * Supplied by the host through setSearchAdapter; only removeSelectedUser redraws rows in it.
     */
    private var searchAdapter: GroupMemberSearchAdapter? = null //查询页面的adapter

    private var memberSelectView: MemberSelectView<BaseChatUserInfo>? = null

    /**
     * Sets the select view's loading state. true blocks selection changes until it is reset.
     */
    private fun setSelectViewLoading(loading: Boolean) {
        memberSelectView?.setLoading(loading)
    }

    /**
     * One broadcaster is reused for every IM invite, so inviteByIm clears earlier recipients
     * before adding new ones.
     */
    private val imManager by lazy { MessageBroadcaster() }

    /**
     * Selection cap, checked by both addSelectedUser and onItemClick.
     */
    private val maxInviteCount = 9

    /**
     * Posts the encrypted JSON {groupId, joinEncPassports: [encPassport of each selected user]} to
     * the invite endpoint off the main thread. Both the success and failure paths clear loading on
     * the main thread.
     */
    private fun inviteByHttp(groupId: String, selectedData: List<BaseChatUserInfo>) {
        memberSelectView?.setLoading(true)
        viewModel.launchIo {
            val data = JSONObject().apply {
                put("groupId", groupId)
                put("joinEncPassports", JSONArray().apply {
                    selectedData.forEach { user ->
                        add(user.encPassport)
                    }
                })
            }
            val body = data.toJSONString().encryptParams()
                .toRequestBody("application/json".toMediaType())
            val request = Request.Builder().url(ChatRequestUrls.NC_CHAT_GROUP_MEMBER_INVITES).post(body).build()
            val response = NormalHttpClient.getInstance().client.newCall(request)
                .executeOrNull()
            // A null response means the call could not complete, and an unsuccessful one is closed
            // in the else branch; on success the body is read with string().
            if (response != null && response.isSuccessful) {
                // A missing body is parsed as an empty string, so bean may be null, which is why
                // every later access is null-safe.
                val bean = JsonUtils.fromJsonToken(
                    response.body?.string() ?: "",
                    object : TypeToken<NGBaseDataBean<InvitedResponse>>() {}
                )
                viewModel.launchMain {
                    setSelectViewLoading(false)
                    // On a success code, subscribers of "key_im_chat_group_info" are told this
                    // group changed, the server's joinMessage is toasted if present, and the
                    // activity closes.
                    if (ResponseCodeChecker.isSuccessNgCode(bean)) {
                        Support.getInstance().cacheProvider
                            .notifyChange("key_im_chat_group_info", groupId)
                        if (!TextUtils.isEmpty(bean?.data?.joinMessage)) {
                            ToastUtils.showToast(context, bean?.data?.joinMessage)
                        }
                        // 邀请成功,关闭页面
                        activity?.finish()
                    } else {
                        // Falls back to the default failure text when msg is null or empty.
                        ToastUtils.showToast(context, bean?.msg?.ifEmpty { "添加失败" } ?: "添加失败")
                    }
                }
            } else {
                response?.close()
                viewModel.launchMain {
                    setSelectViewLoading(false)
                    ToastUtils.showToast(context, "添加失败")
                }
            }
        }
    }

    /**
     * Converts the group info into an invite payload and sends it to each selected user as a
     * private chat message; the callback toasts the result and broadcasts a success or failure
     * key.
     */
    private fun inviteByIm(
        groupInfo: GroupInfo,
        selectedData: List<BaseChatUserInfo>
    ) {
        setSelectViewLoading(true)
        val invite = groupInfo.toInvite()
        val send = imManager
            .clearRecipients()
            .addRecipients(InstantChatType.PRIVATE, *selectedData.toTypedArray())
            .setCallback(object : MessageBroadcaster.BroadcastCallback {
                override fun onResponses(responses: List<NGBaseDataBean<InstantMessageBean>>) {
                    // Counts responses with code "200". For example, 2 of 3 shows the
                    // partial-failure toast and fires the fail key. An empty response list counts
                    // as full success, because 0 equals 0.
                    val successSize = responses.filter { "200" == it.code }.size
                    val resId = if (successSize == responses.size)
                        ResourceIds.biz_chat_member_send_success
                    else
                        ResourceIds.biz_chat_member_send_fail_part
                    ToastUtils.showToastFromRes(App.getInstance(), resId)
                    if (successSize == responses.size) Support.getInstance().cacheProvider.notifyChangeDetailed(
                        "key_self_create_group_send_private_success", 0, 0, ""
                    )
                    else
                        Support.getInstance().cacheProvider.notifyChangeDetailed(
                            "key_self_create_group_send_private_fail", 0, 0, ""
                        )
                }

                // A timeout is reported the same way as a failure, with the fail toast and the
                // fail key.
                override fun onTimeout() {
                    ToastUtils.showToastFromRes(
                        context,
                        ResourceIds.biz_chat_member_send_fail
                    )
                    Support.getInstance().cacheProvider.notifyChangeDetailed(
                        "key_self_create_group_send_private_fail", 0, 0, ""
                    )
                }

                override fun onMessages(messages: List<InstantMessageBean>) {
                }
            })
        // If send returns true, the activity closes right away without waiting for the callback,
        // so the toasts are shown through the application context or the fragment context.
        if (send.send(
                InstantMessageType.INVITE,
                invite
            )
        ) {
            activity?.finish()
        }
        // Runs right after send returns, so loading only covers the synchronous send call and not
        // the wait for responses.
        setSelectViewLoading(false)
    }

    /**
     * Rejects the add while an invite is loading or once nine users are already selected, before
     * the checked flag is set.
     */
    fun addSelectedUser(
        user: BaseChatUserInfo?
    ) {
        if (memberSelectView?.isLoading() == true) {
            ToastUtils.showToast(context, "处理中...")
            return
        }
        if ((memberSelectView?.data?.size ?: 0) >= maxInviteCount) {
            ToastUtils.showToast(context, "每次最多邀请${maxInviteCount}人")
            return
        }
        user?.checked = true
        memberSelectView?.addUser(user)
        // The select view is shown only while it holds at least one user.
        if ((memberSelectView?.data?.size ?: 0) <= 0) {
            memberSelectView?.hide()
        } else {
            memberSelectView?.show()
        }
        //重新设置列表成员的adapter
        val position = adapter2.items?.indexOfFirst {
            it.userId == user?.userId
        } ?: -1
        // Redraws the list row at the index found above so its check state matches the selection.
        adapter2.setItem(position, user)
        // The button label carries the current count, for example "邀请(3)" with three users picked.
        memberSelectView?.setButtonText("邀请(${memberSelectView?.data?.size})")
    }

    /**
     * The main list uses the same adapter type as the search page, built with the base class
     * tracker.
     */
    override fun createCustomAdapter(): ListAdapter2<BaseChatUserInfo, Void> {
        return GroupMemberSearchAdapter(tracker)
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        // Pull-to-refresh is turned off for this list.
        setPullRefreshEnabled(false)
    }

    /**
     * Reads the cached group state for groupId and finds the current user in the member list by
     * profile userId, falling back to the owner entry. HTTP is used when the join type is NORMAL
     * or the user is ADMIN or OWNER, and IM otherwise. A null groupId, or a missing groupInfo in
     * the IM case, sends nothing.
     */
    fun sendInvite(groupId: String?, selectedData: List<BaseChatUserInfo>) {
        if (groupId != null) {
            val chatViewModel = GroupChatViewModel.getInstance(groupId)
            val groupState = chatViewModel?.state?.value?.groupChatHome
            val joinType =
                GroupJoinType.fromValue(groupState?.groupInfo?.joinType) == GroupJoinType.NORMAL
            var mySelfInfo: ChatMember? = groupState?.memberList?.find {
                it.userInfo?.userId == ProfileManager.getProfile().userId
            }
            if (mySelfInfo == null) {
                if (groupState?.owner?.userInfo?.userId == ProfileManager.getProfile().userId) {
                    mySelfInfo = groupState?.owner
                }
            }
            val myPermissionType =
                ChatMemberPermissionType.fromValue(mySelfInfo?.permissionType)
            if (joinType || myPermissionType == ChatMemberPermissionType.ADMIN || myPermissionType == ChatMemberPermissionType.OWNER) {
                inviteByHttp(groupId = groupId, selectedData = selectedData)
            } else {
                groupState?.groupInfo?.let { inviteByIm(it, selectedData) }
            }
        }
    }

    /**
     * Clears the selection, updates the button count, and redraws matching rows in both the list
     * and the search adapter. It is blocked only by loading and not by the cap.
     */
    fun removeSelectedUser(
        user: BaseChatUserInfo?
    ) {
        if (memberSelectView?.isLoading() == true) {
            ToastUtils.showToast(context, "处理中...")
            return
        }
        user?.checked = false
        memberSelectView?.removeUser(user)
        if ((memberSelectView?.data?.size ?: 0) <= 0) {
            memberSelectView?.hide()
        } else {
            memberSelectView?.show()
        }
        memberSelectView?.setButtonText("邀请(${memberSelectView?.data?.size})")
        //重新设置列表成员的adapter
        val position = adapter2.items.indexOfFirst {
            it.userId == user?.userId
        }
        // Converts the item index to an adapter position before redrawing, and skips the redraw
        // when the user is not in the list.
        if (position >= 0) adapter2.setItem(adapter2.toAdapterPosition(position), user)
        if (searchAdapter != null) {
            val searchPosition = searchAdapter?.items?.indexOfFirst {
                it.userId == user?.userId
            } ?: -1
            searchAdapter?.toAdapterPosition(searchPosition)?.let {
                searchAdapter?.setItem(it, user)
            }
        }
    }

    fun setSearchAdapter(seachAdapter: GroupMemberSearchAdapter?) {
        searchAdapter = seachAdapter
    }

    /**
     * Installs the callback: tapping a selected avatar removes that user, confirming sends the
     * invite for this fragment's groupId, and items count as equal when their userIds match.
     */
    fun setMemberSelectView(view: MemberSelectView<BaseChatUserInfo>?) {
        memberSelectView = view
        memberSelectView?.mItemCallback =
            object : MemberSelectView.SelectionCallback<BaseChatUserInfo> {
                override fun onItemClick(item: BaseChatUserInfo) {
                    removeSelectedUser(item)
                }

                override fun onSelectionConfirmed(selectedData: List<BaseChatUserInfo>) {
                    sendInvite(groupId, selectedData)
                }

                override fun getAvatarUrl(item: BaseChatUserInfo): String? {
                    return item.head
                }

                override fun equals(first: BaseChatUserInfo, second: BaseChatUserInfo): Boolean {
                    return TextUtils.equals(first.userId, second.userId)
                }
            }
    }

    /**
     * Example at the cap: with nine users selected, tapping an unchecked row sets checked to true,
     * the cap check sets it back to false, and addSelectedUser then shows the limit toast and
     * returns, leaving the row unchecked.
     */
    override fun onItemClick(
        holder: BaseViewHolder<BaseChatUserInfo>,
        itemData: BaseChatUserInfo?
    ) {
        itemData?.apply {
            // 点击同时改变数据和UI
            checked = !(checked == true)
            if (checked == true) {
                //选择
                if ((memberSelectView?.data?.size ?: 0) >= maxInviteCount) {
                    checked = !(checked == true)
                }
                addSelectedUser(itemData)
            } else {
                //取消选择
                removeSelectedUser(itemData)
            }
        }
    }

    /**
     * Uses groupId, which onCreate assigns from the arguments before calling super.
     */
    override fun createPageViewModel(): BasePageVM<BaseChatUserInfo> {
        viewModel.setGroupId(groupId)
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        groupId = arguments?.getString("params_group_id")
        super.onCreate(savedInstanceState)
    }

    /**
     * Calls cancel on the shared broadcaster before the fragment is destroyed.
     */
    override fun onDestroy() {
        imManager.cancel()
        super.onDestroy()
    }
}
