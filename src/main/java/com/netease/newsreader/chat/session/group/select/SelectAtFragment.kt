/*
 * Lets the user pick group members to mention, from a member list held in the companion object
 * that start() fills before launching the page. The full list and the search-result list show the
 * same ChatMember objects. changeCheckUser flips isChecked on those shared objects, refreshes both
 * adapters and mirrors the choice into the MemberSelectView strip. The strip's confirm button
 * hands the checked members to the weakly held listener and closes the activity. A member whose
 * encPassport is "all" is exclusive: checking it clears every other mark, and checking anyone else
 * clears it.
 */
package com.netease.newsreader.chat.session.group.select

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.community.base.search.BaseSearchFragment
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.chat.view.MemberSelectView
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.ToastUtils
import app.databinding.DualListBinding
import app.databinding.SearchFragmentBinding
import app.perf.PerfTracker
import app.R
import app.callback2.FragmentIntentHelper
import java.lang.ref.WeakReference

open class SelectAtFragment : BaseSearchFragment<DualListBinding>() {
    private var memberView: MemberSelectView<ChatMember>? = null
    /**
     * Lists every member from selectedMembers, and its key getter yields null, while resultAdapter
     * passes the current search keyword. Both adapters read IS_ADD_ADMIN from arguments, and a
     * missing value counts as false.
     */
    private val memberAdapter: SearchMemberAdapter by lazy {
        SearchMemberAdapter(
            tracker,
            { member, check -> changeCheckUser(member, check) },
            addAdmin = arguments?.getInt("IS_ADD_ADMIN") == 1,
            searchKeyGetter = { null }
        )
    }

    private val resultAdapter: SearchMemberAdapter by lazy {
        SearchMemberAdapter(
            tracker,
            { member, check -> changeCheckUser(member, check) },
            addAdmin = arguments?.getInt("IS_ADD_ADMIN") == 1,
            searchKeyGetter = { getSearchKeyword() }
        )
    }

    override fun onSearchCleared() {
        searchDataBind.secondList.setVisible(false)
        resultAdapter.setItems(emptyList(), true)
    }

    override fun createExtraView(): View {
        memberView = MemberSelectView<ChatMember>(context).apply {
            mItemCallback = object : MemberSelectView.SelectionCallback<ChatMember> {
                override fun onSelectionConfirmed(selectedData: List<ChatMember>) {
                    notifyResultAndFinish()
                }

                override fun onItemClick(item: ChatMember) {
                    // single user click delete is deselect
                    changeCheckUser(item, false)
                }

                override fun getAvatarUrl(item: ChatMember): String? {
                    return item.userInfo?.head
                }

                // Two members count as the same when their userIds match, including when both ids
                // are null.
                override fun equals(
                    first: ChatMember,
                    second: ChatMember,
                ): Boolean {
                    val firstUserId = first.userInfo?.userId
                    val secondUserId = second.userInfo?.userId
                    return TextUtils.equals(firstUserId, secondUserId)
                }

            }
        }
        return memberView!!
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.hintText.text = "选择提醒的人"
        searchDataBind.firstList.adapter = memberAdapter
        searchDataBind.firstList.layoutManager = LinearLayoutManager(context)
        searchDataBind.secondList.adapter = resultAdapter
        searchDataBind.secondList.layoutManager = LinearLayoutManager(context)
        // The adapter gets a copy of the list, but its items are the shared objects whose
        // isChecked flags changeCheckUser changes.
        memberAdapter.setItems(selectedMembers.toMutableList(), true)
        PerfTracker.markReadyOnDraw(getPageName()!!, this.view)
    }

    override fun getLayoutId2(): Int {
        return R.layout.select_at_fragment_layout
    }

    override fun getPageName(): String? {
        return PerfTracker.buildInstanceKey("chat.select.at", this)
    }

    fun changeCheckUser(member: ChatMember?, check: Boolean) {
        // The cap counts entries in the selection strip. With 50 shown, a further check shows a
        // toast and returns before any flag changes, while unchecking skips this test.
        if (check && (memberView?.mAdapter?.items?.size ?: 0) >= 50) {
            ToastUtils.showToast(context, "每次最多可以@50名群成员")
            return
        }
        // select all, but need unselect other
        if (member?.userInfo?.encPassport == "all") {
            // Every mark is cleared before the "all" entry is set, and updateSelectionState then
            // puts only that entry in the strip.
            selectedMembers.forEach { it.isChecked = false }
            member?.isChecked = check
            memberAdapter.notifyDataSetChanged()
            resultAdapter.notifyDataSetChanged()
            updateSelectionState(member, check)
        } else {
            // update other
            selectedMembers.forEach {
                // Matches by userId, so every entry sharing that id is updated, not just the
                // passed object.
                if (it.userInfo?.userId == member?.userInfo?.userId) {
                    it.isChecked = check
                }
            }
            // update all is disabled : to merge should only one
            selectedMembers.forEach {
                // A checked "all" entry is unchecked and taken out of the strip, so it does not
                // stay selected alongside a single member.
                if (it.userInfo?.encPassport == "all" && it.isChecked == true) {
                    it.isChecked = false
                    updateMemberCheck(it, false)
                }
            }
            memberAdapter.notifyDataSetChanged()
            resultAdapter.notifyDataSetChanged()
            updateMemberCheck(member, check)
        }
    }

    open fun getTipFormatRes(): Int {
        return R.string.at_user_cofirm
    }

    /**
     * When adding, the count shown is the member list size minus one, with a floor of 1: 30 items
     * give 29, and a single item gives 1. Removing shows 0 and hides the strip.
     */
    fun updateSelectionState(userInfo: ChatMember?, isAdd: Boolean) {
        val selectedUsers = if (isAdd) {
            memberView?.setSingleUser(userInfo)
            val itemSize = memberAdapter.items?.size ?: 0
            maxOf(1, itemSize - 1)
        } else {
            memberView?.setSingleUser(null)
            0
        }
        setExtraViewVisible(selectedUsers != 0)
        memberView?.setButtonText(com.netease.cm.core.Core.context().getString(getTipFormatRes(), selectedUsers))
    }

    open fun notifyResultAndFinish() {
        // The listener is held weakly. If it has been collected, no result is delivered, yet the
        // activity still finishes.
        val listener = callbackRef?.get()
        listener?.onMembersChanged(selectedMembers.filter { it.isChecked == true })
        activity?.finish()
    }

    fun resetSearchResult() {
        searchDataBind.secondList.setVisible(false)
        resultAdapter.setItems(emptyList(), true)
    }

    /**
     * update extra view list
     */
    fun updateMemberCheck(userInfo: ChatMember?, isAdd: Boolean) {
        if (userInfo == null) {
            return
        }
        // The strip is made visible before the add. After either change it hides once it holds no
        // entries, and the button shows the strip's entry count.
        if (isAdd) {
            setExtraViewVisible(true)
            memberView?.addUser(userInfo)
        } else {
            memberView?.removeUser(userInfo)
        }
        val selectedUsers = memberView?.mAdapter?.items?.size ?: 0
        if (selectedUsers == 0) {
            setExtraViewVisible(false)
        }
        memberView?.setButtonText(com.netease.cm.core.Core.context().getString(getTipFormatRes(), selectedUsers))
    }

    override fun onSearch(key: String?) {
        // A null or empty key clears the results. Past this check the key is non-empty, so the
        // key!! calls below do not throw.
        if (TextUtils.isEmpty(key)) {
            resetSearchResult()
            return
        }
        searchDataBind.secondList.setVisible(true)
        val searchResult = mutableListOf<ChatMember>()
        selectedMembers.forEach {
            val userInfo = it.userInfo
            // Case-sensitive substring match on nick, nickRemark or nickInGroup; a member with
            // null userInfo does not match.
            val compareResult = userInfo?.nick?.contains(key!!) == true || userInfo?.nickRemark?.contains(key!!) == true
                    || userInfo?.nickInGroup?.contains(key!!) == true
            if (compareResult) {
                searchResult.add(it)
            }
        }
        if (searchResult.isEmpty()) {
            showEmpty()
        } else {
            resultAdapter.setItems(searchResult, true)
            initSearchResult()
        }
    }

    companion object {

        /**
         * Static state shared by every instance of this page: start() sets it before launch, and
         * onViewCreated and the handlers read it afterwards.
         */
        private var callbackRef: WeakReference<ChatMembersListener>? = null

        private val selectedMembers = mutableListOf<ChatMember>()

        fun setCallback(callback: WeakReference<ChatMembersListener>?) {
            callbackRef = callback
        }

        fun getSelectedMembers(): MutableList<ChatMember> {
            return selectedMembers
        }

        fun createIntent(context: Context?): Intent {
            val intent = FragmentIntentHelper.createIntent(
                context, SelectAtFragment::class.java.name,
                SelectAtFragment::class.java.name, null
            )
            FragmentIntentHelper.applyTransitionType1(intent)
            return intent
        }

        fun start(context: Context?, members: List<ChatMember>, callback: ChatMembersListener?) {
            setCallback(WeakReference(callback))
            // Clears the previous list and resets each member's isChecked so no earlier selection
            // shows. The caller's own objects are stored and later changed.
            getSelectedMembers().clear()
            members.forEach {
                it.isChecked = false
                selectedMembers.add(it)
            }
            context?.startActivity(createIntent(context))
        }

    }


}
