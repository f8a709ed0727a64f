/*
 * Search page for picking mutual-follow friends to invite into a group. It hands the base search
 * fragment a shared member selection view and the search-result adapter. Each keyword cancels the
 * running search and posts an encrypted request with the group id. Results are then shown on the
 * main thread, with users already in the selection view marked checked. A child friend-list
 * fragment, built from the group id argument, shares the same selection view and adapter, and
 * tapping a search result adds or removes that user from its selection.
 */
package com.netease.newsreader.chat.session.group.member.new_

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.netease.community.base.search.BaseSearchFragment
import com.netease.newsreader.chat.request.ChatRequestUrls
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.group.chat.view.MemberSelectView
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.chat.session.group.member.new_.add.GroupMemberSearchAdapter
import com.netease.newsreader.chat.session.group.member.new_.add.GroupSelectFriendListFragment
import com.netease.newsreader.chat.session.group.member.new_.add.OnMemberClickListener
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import androidx.recyclerview.widget.RecyclerView
import app.callback2.FragmentIntentHelper
import app.databinding.FrameContainerBinding2
import res.AppLayouts as LayoutRes2
import app.res.StyleIds
import app.res.encryptParams
import app.res.executeAndParse
import app.util3.JsonUtils
import request.helpers.ResponseCodeChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 新版群聊邀请入群新增互关好友
 */
class GroupAddMembersPage : BaseSearchFragment<FrameContainerBinding2>() {
    private val TAG = "GroupAddMembersPage"
    /**
     * Taken from the arguments and sent as an empty string in searches when absent.
     */
    private var groupId: String? = null
    private var searchAdapter: GroupMemberSearchAdapter? = null
    /**
     * The latest search coroutine, kept so a newer keyword or a cleared field can cancel it.
     */
    private var searchJob: Job? = null
    /**
     * Set only when the group id argument is present, so toggles made in search reach no selection
     * otherwise.
     */
    private var friendListFragment: GroupSelectFriendListFragment? = null
    /**
     * Created lazily with the fragment's context. The same instance is shown as the extra view,
     * passed to the friend list and read to pre-check search results.
     */
    private val memberSelectView: MemberSelectView<BaseChatUserInfo> by lazy {
        MemberSelectView<BaseChatUserInfo>(context)
    }

    override fun createExtraView(): View {
        return memberSelectView
    }

    override fun getLayoutId2(): Int {
        return LayoutRes2.group_add_members_page
    }

    override fun createAdapter(): RecyclerView.Adapter<*>? {
        val pAdapter = GroupMemberSearchAdapter(
            tracker,
            object : OnMemberClickListener {
                override fun onMemberClick(itemView: View, model: BaseChatUserInfo?) {
                    // A null checked value counts as false, so the first tap selects the user.
                    model ?: return
                    val checked = model.checked ?: false
                    model.checked = !checked
                    if (model.checked == true) {
                        friendListFragment?.addSelectedUser(model)
                    } else {
                        friendListFragment?.removeSelectedUser(model)
                    }
                    refreshMember(model)
                }
            },
            { getSearchKeyword() },
        )
        searchAdapter = pAdapter
        return pAdapter
    }

    private fun refreshMember(model: BaseChatUserInfo) {
        // Matches by userId rather than identity. A missing adapter or no match yields -1, and
        // then nothing is updated.
        val pos = searchAdapter?.items?.indexOfFirst { pChatUserInfo ->
            pChatUserInfo.userId == model.userId
        } ?: -1
        if (pos >= 0) {
            searchAdapter?.setItem(pos, model)
        }
    }

    override fun onSearch(key: String?) {
        // Cancelling first keeps a slower earlier response from overwriting results for a newer
        // keyword.
        searchJob?.cancel()
        // A null or empty key shows the suggestions and empties the result list without a request.
        if (TextUtils.isEmpty(key)) {
            showSuggestionView()
            searchAdapter?.setItems(emptyList(), true)
        } else {
            searchJob = lifecycleScope.launch(Dispatchers.IO) {

                val jsonObject = JSONObject()
                jsonObject.put("groupId", groupId ?: "")
                jsonObject.put("keyword", key)
                val jsonStr: String = jsonObject.toJSONString()
                // The JSON body is passed through encryptParams and sent with no media type.
                val requestBody: RequestBody =
                    jsonStr.encryptParams().toRequestBody(null)
                val request: Request = Request.Builder()
                    .url(ChatRequestUrls.NC_CHAT_GROUP_FRIENDS_SEARCH)
                    .post(requestBody)
                    .build()
                // The TypeToken keeps the nested generic type so items parse as BaseChatUserInfo.
                val bean: NGBaseDataBean<PageResponse<BaseChatUserInfo>>? = request.executeAndParse<NGBaseDataBean<PageResponse<BaseChatUserInfo>>>() { str ->
                    JsonUtils.fromJsonToken(
                        str,
                        object : TypeToken<NGBaseDataBean<PageResponse<BaseChatUserInfo>>>() {}
                    )
                }

                // On a failed code nothing runs on the main thread, so the previous results stay
                // visible.
                if (ResponseCodeChecker.isSuccessNgCode(bean)) {
                    withContext(Dispatchers.Main) {
                        initSearchResult()
                        val selectList = memberSelectView.data
                        if(selectList?.isNotEmpty() == true){
                            bean?.data?.items?.forEach {
                                // List.contains relies on BaseChatUserInfo equality with the
                                // selected entries.
                                if(selectList.contains(it)){
                                    it.checked = true
                                }
                            }
                        }
                        // Null data or items become an empty list.
                        val data = bean?.data?.items ?: emptyList()
                        searchAdapter?.setItems(data, true)
                        // The empty state shows only for an empty items list; null items clear the
                        // list without it.
                        if (bean?.data?.items?.size == 0){
                            showEmpty()
                        }
                    }
                }
            }
        }
    }

    /**
     * Intentionally empty; clearing is handled in onSearch with an empty key.
     */
    override fun onSearchCleared() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.hintText.text = "选择互关好友"
        // All child setup depends on the group id; without it no friend list is attached.
        arguments?.getString("params_group_id")?.let {
            this.groupId = it
            friendListFragment = GroupSelectFriendListFragment.newInstance(requireContext(),it)
            friendListFragment?.let {
                // The synchronous commit attaches the fragment to the container before the setters
                // below use it.
                childFragmentManager.beginTransaction().replace(searchDataBind.container.id, it).commitNowAllowingStateLoss()
            }
            friendListFragment?.setMemberSelectView(memberSelectView)
            friendListFragment?.setSearchAdapter(searchAdapter)
        }

    }

    companion object {
        fun launch(context: Context, groupId: String?) {
            val params = Bundle()
            // Stored under the key that onViewCreated reads back with getString.
            params.putSerializable("params_group_id", groupId)
            // Opens the page in its own activity with a bottom-to-top theme, naming this fragment
            // class as the content.
            val intent: Intent = FragmentIntentHelper.createIntentWithTheme(
                context,
                GroupAddMembersPage::class.java.name,  "GroupAddMembersPage",
                params,
                StyleIds.ActivityTheme_BottomToTop
            )
            FragmentIntentHelper.applyStatusBarType4(intent)
            context.startActivity(intent)
        }
    }
}
