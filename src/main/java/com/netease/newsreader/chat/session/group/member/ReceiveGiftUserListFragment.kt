/*
 * Shows a bottom-sheet list of group members from which the user picks one, whose userInfo is
 * passed to a MemberSelectListener. show() puts the group id into the arguments and the callback
 * onto the instance, then opens the fragment through PagePanelHelper. createRequest fetches the
 * group summary, the nested parser turns the JSON into a ReceiveGiftUserResponseBean, and
 * bindAdapterData hands its data.items to ChatMemberAdapter. The search input drives two popups:
 * touching it opens the DefaultSearchPopupWindow, and typing filters the adapter's loaded items in
 * the SearchResultList. Tapping a row or a suggestion reports the member and dismisses the parent
 * DialogFragment.
 */
package com.netease.newsreader.chat.session.group.member

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.member.MemberSelectListener
import app.pager.PagerPanelListener
import app.refresh.NoRefreshState
import app.refresh.RefreshState
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.search.ui.SearchResultList
import app.theme.ThemeSetter
import app.card.holder.BaseViewHolder
import app.net.volley.BaseRequest
import app.util3.JsonUtils
import chat.member.ChatMemberAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.search.DefaultSearchPopupWindow
import com.netease.newsreader.chat.search.SearchPopupWindow
import com.netease.newsreader.chat.search.SearchSuggestPopup
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.chat.search.view.SearchInputView
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import theme.ThemeManager
import parser.Parser2
import request.ConfiguredRequest
import request.helpers.ResponseCodeChecker
import request2.Request2
import topbar.SectionBuilder
import adapter.ListAdapter2

class ReceiveGiftUserListFragment : BaseRequestListFragment<ChatMember, ReceiveGiftUserResponseBean, Void>(), SearchSuggestPopup.OnSuggestItemClickListener, PagerPanelListener {
    private var currentPanel: FragmentPagePanel? = null
    private var memberAdapter: ChatMemberAdapter? = null
    private var remoteSearchPopup: DefaultSearchPopupWindow? = null
    private var localSearchPopup: SearchSuggestPopup? = null
    private var searchInputView: SearchInputView? = null
    private var selectContainer: View? = null
    private var closeButton: ImageView? = null
    private var titleView: TextView? = null
    /**
     * Assigned directly by show(); while it is null, a selection still dismisses the dialog but
     * reports nothing.
     */
    private var userCallback: MemberSelectListener? = null


    override fun getLayoutId3(): Int {
        return LayoutRes2.layout_group_member_select_receive_gift_user
    }

    /**
     * Views are looked up before setupSearchPopups runs, because that method dereferences
     * searchInputView with !!.
     */
    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        searchInputView = rootView?.findViewById(ViewIds.search_input_view)
        selectContainer = rootView?.findViewById(ViewIds.receive_gift_select_container)
        closeButton = rootView?.findViewById(ViewIds.select_titlebar_close)
        val titleBar  = getView()?.findViewById<View>(ViewIds.select_titlebar)
        titleView = getView()?.findViewById(ViewIds.select_titlebar_title)
        // Pull-to-refresh is off, so the list cannot be reloaded by pulling.
        setPullRefreshEnabled(false)
        setupSearchPopups()
        // Requires this fragment to be hosted by a DialogFragment; otherwise the cast throws
        // ClassCastException.
        closeButton?.setOnClickListener {
            (parentFragment as DialogFragment).dismissAllowingStateLoss()
        }
        // Returning true consumes the touch, so a touch on the title bar only hides the keyboard.
        titleBar?.setOnTouchListener { _, _ ->
            searchInputView?.hideKeyboard()
            true
        }
    }

    /**
     * No local cache; the list always comes from the network request.
     */
    override fun loadLocalData(): ReceiveGiftUserResponseBean? {
        return null
    }

    override fun createDataAdapter(): ListAdapter2<ChatMember, Void> {
        // The adapter is kept in memberAdapter so the search popup can filter its current items; a
        // row click goes through onMemberSelected with no holder.
        memberAdapter = ChatMemberAdapter(tracker, object : ChatMemberAdapter.MemberClickListener {
            override fun onMemberClick(v: View, member: ChatMember?) {
                onMemberSelected(null, member)
            }
        })
        return memberAdapter!!
    }

    override fun createRequest(isRefresh: Boolean): BaseRequest<ReceiveGiftUserResponseBean?> {
        // group_id comes from the arguments that show() fills; the !! throws if getGroupSummary
        // returns null.
        val request: Request2  = ChatRequestApi.instance.getGroupSummary(arguments?.getString("group_id"))!!
        val parser = ReceiveGiftUserResponseParser()
        return ConfiguredRequest(request, parser)
    }

    override fun createCacheStrategy(refreshKey: String?): RefreshState {
        return NoRefreshState.getInstance()
    }

    override fun createTopBar(): SectionBuilder? {
        return null
    }

    override fun isAutoLoadEnabled(): Boolean {
        return false
    }

    /**
     * The callback is invoked before dismiss(); itemData may be null, and then null is reported.
     */
    fun onMemberSelected(holder: BaseViewHolder<ChatMember>?, itemData: ChatMember?) {
        userCallback?.onUserSelected(itemData?.userInfo)
        (parentFragment as DialogFragment).dismiss()
    }

    override fun bindAdapterData(adapter: ListAdapter2<ChatMember, Void>?, response: ReceiveGiftUserResponseBean?, isRefresh: Boolean, isNetResponse: Boolean) {
        // A missing response or data gives the adapter null items; isRefresh is passed through
        // unchanged.
        adapter?.setItems(if(response == null || response.data == null) null else response.data.items, isRefresh)
    }

    override fun hasMoreData(response: ReceiveGiftUserResponseBean?): Boolean {
        // Reports more data whenever items is non-empty: a response with 3 items gives true, and
        // an empty or missing list gives false.
        return !(response == null || response.data == null || response.data?.items.isNullOrEmpty())
    }

    override fun hasUsablePage(response: ReceiveGiftUserResponseBean?): Boolean {
        return !ResponseCodeChecker.isSuccessNgCode(response)
    }

    /**
     * When the user starts dragging the sheet, the DefaultSearchPopupWindow is dismissed, and the
     * SearchResultList is reset by clearing the input rather than dismissed directly.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int, isShow: Boolean) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            if (remoteSearchPopup?.isShowing == true) {
                remoteSearchPopup!!.dismiss()
            }
            if (localSearchPopup?.isShowing == true) {
                searchInputView?.clearInput()
            }
        }
    }

    /**
     * Like onSlide, onPageScrolled and getCurrentPage below, this only forwards to
     * PagerPanelListener's own implementation, chosen through the qualified super call.
     */
    override fun onDialogShow(dialog: BaseBottomDialog?) {
        super<PagerPanelListener>.onDialogShow(dialog)
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        this.currentPanel = dialog
    }

    override fun onSlide(sheetView: View, offsetRatio: Float, isDragging: Boolean) {
        super<PagerPanelListener>.onSlide(sheetView, offsetRatio, isDragging)
    }

    override fun onPageScrolled(offset: Float, level: Int) {
        super<PagerPanelListener>.onPageScrolled(offset, level)
    }

    override fun getCurrentPage(): Int = super<PagerPanelListener>.getCurrentPage()

    /**
     * Re-colors the container, title and close icon on each theme application, then lets the
     * search input refresh its own colors.
     */
    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, rootView: View?) {
        super.onApplyTheme(themeSettingsHelper, rootView)
        ThemeManager.getInstance().setViewBackgroundDrawable(selectContainer, ColorRes2.milk_background_FF)
        ThemeManager.getInstance().setTextColor(titleView, ColorRes2.milk_black33)
        ThemeManager.getInstance().setImageDrawable(closeButton, DrawableIds.account_login_close)
        searchInputView?.refreshTheme()
    }

    /**
     * Needs the fragment's root view, an attached activity (requireActivity throws otherwise) and
     * a non-null searchInputView; both popups are attached to the root view as a ViewGroup.
     */
    fun setupSearchPopups() {
        // Built as a SearchResultList but stored under the SearchSuggestPopup type, so the cast
        // two statements later depends on this construction.
        localSearchPopup = SearchResultList(requireActivity(), this.view as ViewGroup, searchInputView!!, this@ReceiveGiftUserListFragment).apply {
            setListener(object : SearchPopupWindow.PopupListener {
                override fun onTap() {
                    // A tap inside the result list dismisses the DefaultSearchPopupWindow, not
                    // this list, and hides the keyboard.
                    remoteSearchPopup!!.dismiss()
                    searchInputView?.hideKeyboard()
                }

                override fun onScroll4() {
                    searchInputView?.hideKeyboard()
                }

                override fun onDismiss() {
                    searchInputView?.setBackIconVisible(false)
                    searchInputView?.hideKeyboard()
                }
            })
        }
        (localSearchPopup as SearchResultList).setOnSuggestItemClick(this)
        // Its listener mirrors the result list's: a tap or scroll hides the keyboard, and
        // dismissal also hides the back icon.
        remoteSearchPopup = DefaultSearchPopupWindow(requireActivity(), this.view as ViewGroup, searchInputView!!).apply {
            setListener(object : SearchPopupWindow.PopupListener {
                override fun onTap() {
                    remoteSearchPopup!!.dismiss()
                    searchInputView?.hideKeyboard()
                }

                override fun onScroll4() {
                    searchInputView?.hideKeyboard()
                }

                override fun onDismiss() {
                    searchInputView?.setBackIconVisible(false)
                    searchInputView?.hideKeyboard()
                }
            })
        }
        searchInputView?.apply {
            // The back icon starts hidden, and each popup's onDismiss hides it again.
            setBackIconVisible(false)
            mSearchAction = object : SearchInputView.EmptySearchInputListener() {
                override fun onInputTouched() {
                    // Touching the input opens the remote popup.
                    remoteSearchPopup!!.show()
                }

                override fun onTextChanged(word: String) {
                    // Filters only members already loaded into the adapter; a null adapter passes
                    // a null list.
                    localSearchPopup!!.search(word, memberAdapter?.items)
                }

                override fun onTargetSelected(target: ISearchData) {
                }

                override fun onClearClick() {
                    // Clearing keeps the default clear behavior, then empties the local search
                    // results.
                    super.onClearClick()
                    localSearchPopup!!.clearSearch()
                }

                override fun onBackClick() {
                    localSearchPopup!!.clearSearch()
                }
            }
        }
    }

    /**
     * Assumes every suggestion is a ChatMember, which holds because the search runs over the
     * adapter's ChatMember items; then follows the same report-then-dismiss order as
     * onMemberSelected.
     */
    override fun onSuggestItemClick(item: ISearchData, input: String?) {
        userCallback?.onUserSelected((item as ChatMember).userInfo)
        (parentFragment as DialogFragment).dismiss()
    }

    /**
     * Deserializes the whole response body into ReceiveGiftUserResponseBean through
     * JsonUtils.fromJsonClass.
     */
    class ReceiveGiftUserResponseParser : Parser2<ReceiveGiftUserResponseBean> {
        override fun parse(str: String): ReceiveGiftUserResponseBean {
            return JsonUtils.fromJsonClass(str, ReceiveGiftUserResponseBean::class.java)
        }
    }

    companion object {

        /**
         * The groupId is stored under "group_id", the key createRequest reads back; the callback
         * is assigned before the panel is shown, and the same args are also given to the panel
         * helper.
         */
        fun show(context: FragmentActivity, groupId: String?, callback: MemberSelectListener?) {
            val args = Bundle()
            args.putString("group_id", groupId)
            val dialog = Fragment.instantiate(context, ReceiveGiftUserListFragment::class.java.name, args)
            (dialog as ReceiveGiftUserListFragment).userCallback = callback
            PagePanelHelper.FACTORY.showPanelWithOffset(context.supportFragmentManager, dialog as BaseFragment, false, args)

        }
    }
}
