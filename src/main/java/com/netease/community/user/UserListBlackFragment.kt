/*
 * Lists the current user's blacklisted users and adds a search mode to the title area. It reuses
 * the base paging, builds its request from the cursor alone and tags every item with scene 6 in
 * transform before the base transform runs. onViewCreated looks up the views, then initSearchViews
 * builds two popups over the fragment's view: a default panel shown when search starts or the
 * input is touched, and a result panel that searches as the text changes. The search icon enters
 * search mode and the cancel button leaves it, swapping the title views for the input views.
 */
package com.netease.community.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import actionbar.createTitleOnlyBar

import app.request2.RequestDefine

import com.netease.community.utils.DimensionUtils
import com.netease.newsreader.chat.search.SearchPopupWindow
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.chat.search.view.SearchInputView

import app.callback2.FragmentIntentHelper

import request2.Request2

import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds

import topbar.SectionBuilder

import app.usersearch.DefaultSearchPopup
import app.usersearch.SearchPopupBase
import app.usersearch.UserSearchPopup

import app.touch.ViewUtils

class UserListBlackFragment : UserListBaseFragment(), SearchPopupBase.OnSuggestItemClickListener {
    companion object {

        fun createStartIntent(context: Context?): Intent {
            return FragmentIntentHelper.createIntent(
                context,
                UserListBlackFragment::class.java.getName(),
                UserListBlackFragment::class.java.getName(),
                null
            )
        }
    }

    private var searchPanel: DefaultSearchPopup? = null
    private var searchResultPanel: SearchPopupBase? = null
    private var searchInputView: SearchInputView? = null
    private var selectContainer: View? = null
    private var searchIcon: ImageView? = null
    private var titleText: TextView? = null
    private var imageSearch: View? = null
    private var selectCancel: TextView? = null

    /**
     * Hides the title and search icons, shows the input and cancel button, opens the default panel
     * and brings up the keyboard.
     */
    fun enterSearchMode() {
        ViewUtils.setGone(titleText, imageSearch, searchIcon)
        ViewUtils.show(searchInputView, selectCancel)
        searchPanel?.show()
        searchInputView?.showKeyboardWhenReady()
    }

    /**
     * Reverses enterSearchMode, also closing the result panel and clearing the input.
     */
    fun exitSearchMode() {
        ViewUtils.show(titleText, imageSearch, searchIcon)
        ViewUtils.setGone(searchInputView, selectCancel)
        searchPanel?.dismiss()
        searchResultPanel?.dismiss()
        searchInputView?.clearInput(true)
    }

    /**
     * Needs searchInputView and the fragment's root view to be set first, because both are
     * force-cast or dereferenced here.
     */
    fun initSearchViews() {
        searchInputView?.disableClearButton()
        var layout = searchInputView?.findViewById<View>(ViewIds.search_layout)
        // Fixes the search field's height at 30dp.
        layout?.layoutParams?.height = DimensionUtils.dipToPx(30f).toInt()
        val resultPanel =
            UserSearchPopup(
                requireActivity(), view as ViewGroup,
                searchInputView!!, this, getTracker()
            )
        // Tapping or scrolling the results only hides the keyboard, so the results stay open.
        resultPanel.setListener(object : SearchPopupWindow.PopupListener {
            override fun onTap() {
                searchInputView?.hideKeyboard()
            }

            override fun onScroll4() {
                searchInputView?.hideKeyboard()
            }

            override fun onDismiss() {
                searchInputView?.setBackIconVisible(false)
            }
        })
        resultPanel.setOnSuggestItemClick(this)
        searchResultPanel = resultPanel

        searchPanel = DefaultSearchPopup(requireActivity(), view as ViewGroup, searchInputView as ViewGroup)
        // Tapping or scrolling the default panel leaves search mode entirely rather than just
        // closing the panel.
        searchPanel!!.setListener(object : SearchPopupWindow.PopupListener {
            override fun onTap() {
                exitSearchMode()
            }

            override fun onScroll4() {
                exitSearchMode()
            }

            override fun onDismiss() {
                searchInputView?.setBackIconVisible(false)
                searchInputView?.hideKeyboard()
            }
        })
        searchInputView?.setBackIconVisible(false)
        searchInputView?.mSearchAction = object : SearchInputView.SearchInputListener {
            override fun onInputTouched() {
                // Touching the input reopens the default panel, even after it has been dismissed.
                searchPanel!!.show()
            }

            override fun onTextChanged(input: String) {
                if (input.isNotEmpty()) searchResultPanel!!.searchKeyword(input)
                // Emptying the input wipes the previous results, so stale matches are not left
                // on screen.
                else searchResultPanel!!.clearSearch()
            }

            override fun onTargetSelected(target: ISearchData) {
            }

            // Pressing clear wipes the previous results too.
            override fun onClearClick() {
                super.onClearClick()
                searchResultPanel!!.clearSearch()
            }
        }
    }

    protected override fun getLayoutId3(): Int {
        return LayoutRes2.layout_black_user_list
    }

    override fun createTopBar(): SectionBuilder? {
        return createTitleOnlyBar(this, getString(ResourceIds.biz_setting_profile_black_list))
    }

    override fun createListRequest(userId: String, cursor: String?): Request2 {
        // The user id is ignored; only the cursor is sent.
        return RequestDefine.getBlackListRequest(cursor)
    }

    override fun transform(requestId: Int, data: UerItemResponseBean?): UerItemResponseBean {
        if (data != null) {
            // Null data is skipped, otherwise every item on each page gets scene 6 before the base
            // transform runs.
            data.getData()?.items?.forEach {
                it.scene = 6
            }
        }
        return super.transform(requestId, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchInputView = view.findViewById<SearchInputView>(ViewIds.search_input_view)
        selectContainer = view.findViewById<View>(ViewIds.receive_gift_select_container)
        selectCancel = view.findViewById<TextView>(ViewIds.select_titlebar_cancel)
        imageSearch = view.findViewById<View>(ViewIds.image_search)

        setPullRefreshEnabled(false)

        // Runs after the view lookups above, since it dereferences searchInputView.
        initSearchViews()

        imageSearch?.setOnClickListener(View.OnClickListener { enterSearchMode() })
        selectCancel?.setOnClickListener(View.OnClickListener { exitSearchMode() })
    }

    override fun onSuggestItemClick(item: ISearchData, inputWord: String?) {

    }
}
