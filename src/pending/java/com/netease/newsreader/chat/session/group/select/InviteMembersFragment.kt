/*
 * Runs a bottom-panel screen for choosing users to invite into a group, combining a tabbed pager
 * of candidate lists with a search box, a search result panel and a hint popup. onViewCreated sets
 * things up in order: it reads the limit and group id first, because the pager, search panel and
 * input view are all configured from them. Selection changes travel as "select_target" events on
 * the shared listener manager: a search pick sends type 0, a chip removal sends type 1, and this
 * fragment listens for them to refresh the submit button. onDestroy undoes every registration and
 * clears the shared TargetSelectManager state.
 */
package com.netease.newsreader.chat.session.group.select

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.viewpager.widget.ViewPager
import bottompanel.BottomPanelListener
import com.netease.cm.core.Core
import app.R
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.search.SearchHelper
import com.netease.newsreader.chat.search.SearchHintPopupWindow
import com.netease.newsreader.chat.search.SearchPopupWindow
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.chat.search.view.SearchInputView
import com.netease.newsreader.chat.session.group.select.target.TargetSelectManager
import com.netease.newsreader.chat.session.group.select.target.bean.TargetUserInfo
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.support.Support
import databinding.FragmentInviteMemberBinding
import display.DisplayUtils
import selectpager.PagerAdapter
import selectsearch.SearchPanel

class InviteMembersFragment : BaseVDBFragment<FragmentInviteMemberBinding>(), BottomPanelListener, SearchHelper.Listener,
        ViewTreeObserver.OnGlobalLayoutListener, ViewPager.OnPageChangeListener {

    companion object {}

    /**
     * Host panel handed in through setPanel; it is null until then, so the close button and page
     * changes reach it only through safe calls.
     */
    private var panel: FragmentPagePanel? = null
    private var searchPopup: SearchHintPopupWindow? = null
    private var searchHelper: SearchPanel? = null
    private var pagerAdapter: PagerAdapter? = null

    /**
     * Maximum number of targets; stays 0 when the "limit_count" argument is missing.
     */
    private var limitCount = 0
    /**
     * The same list object is given to the search input view, so the chips and the submit button
     * count read from one list.
     */
    private var selectedItems: MutableList<ISearchData> = arrayListOf()

    private var groupId: String = ""
    /**
     * 创建搜索帮助，绑定输入框
     */
    private fun setupSearch() {
        val activity: Activity = requireActivity()
        val rootView = dataBind.root as ViewGroup

        // The fragment is passed in as the BottomPanelListener, and setListener routes result
        // picks back to onSearchItemSelected.
        val searchHelper = SearchPanel(activity, rootView, dataBind.searchInputView, this)
        searchHelper.setCallback(object : SearchPopupWindow.Callback {
            override fun onDismiss() {
                dataBind.searchInputView.hideSoftInput()
            }
        })
        searchHelper.setListener(this)
        searchHelper.setGroupId(groupId)
        this.searchHelper = searchHelper

        val popupRootView = dataBind.root as ViewGroup

        val popupWindow = SearchHintPopupWindow(activity, popupRootView, dataBind.searchInputView)
        popupWindow.setCallback(object : SearchPopupWindow.ActionCallback {
            override fun onClose() {
                // The popup is assigned to searchPopup before any callback can run, so the
                // non-null assertion holds once setup has finished.
                searchPopup!!.dismiss()
                dataBind.searchInputView.hideSoftInput()
            }

            override fun onDismiss() {
                dataBind.searchInputView.hideSoftInput()
            }

            override fun onCollapse() {
                dataBind.searchInputView.setSearchMode(false)
                dataBind.searchInputView.hideSoftInput()
            }
        })
        this.searchPopup = popupWindow

        dataBind.searchInputView
                .setSearchMode(false)
                .setSelectedList(selectedItems)
                .setMaxCount(limitCount)
        dataBind.searchInputView.setMSearchAction(object : SearchInputView.SearchAction {
            override fun onSearch(str: String) {
                searchHelper!!.search(str)
            }

            override fun onInputClick() {
                searchPopup!!.show()
            }

            override fun onTargetRemoved(target: ISearchData) {
                // Type 1 marks a removal. Listeners, this fragment included, receive it through
                // onListenerChange.
                Support.get().listenerManager().triggerListener("select_target", 1, 2, target)
            }

            override fun onClear() {
                super.onClear()
                searchHelper!!.clearResult()
            }

            override fun onCancel() {
                searchHelper!!.clearResult()
            }

        })
        // The listener is registered here and removed in onDestroy, so each fragment instance
        // holds exactly one registration.
        Support.get().listenerManager().addListener("select_target", this)
    }

    private fun setupPager() {
        // 关闭面板
        dataBind.closeView.setOnClickListener {
            dataBind.searchInputView.hideSoftInput()
            panel?.dismiss()
        }
        // 页面viewpager
        val viewPager = dataBind.viewPager
        // Keeps two pages on each side alive, so switching tabs does not recreate their fragments.
        viewPager.offscreenPageLimit = 2
        viewPager.addOnPageChangeListener(this)

        val pagerAdapter = PagerAdapter(childFragmentManager)
        this.pagerAdapter = pagerAdapter
        pagerAdapter.setGroupId(groupId)
        viewPager.adapter = pagerAdapter
        dataBind.tabLayout.setViewPager(viewPager)
        // 提交按钮, 初始不可用
        dataBind.submitButton.isEnabled = selectedItems.size > 0
        dataBind.submitButton.setOnClickListener {
            dataBind.submitButton.showLoading()
            onSubmitAction()
        }
    }

    private fun readArguments() {
        // Missing arguments leave the defaults in place: a limit of 0 and an empty group id.
        arguments?.run {
            limitCount = getInt("limit_count", 0)
            groupId = getString("group_id", "")
        }
        // The limit is pushed into the shared manager, which answers isFull when a search result
        // is picked.
        TargetSelectManager.setLimitCount(limitCount)
    }

    private fun onSubmitAction() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_invite_member
    override fun onBottomSheetSlide(p0: View, p1: Float, p2: Boolean) {
        // Both popups are positioned against views that move while the sheet slides, so they are
        // repositioned on every slide step.
        searchPopup?.updateLocation()
        searchHelper?.updateLocation()
        dataBind.searchInputView.hideSoftInput()
    }

    override fun onBottomSheetStateChanged(p0: View, p1: Int, p2: Boolean) {}

    override fun setPanel(p0: FragmentPagePanel?) {
        panel = p0
    }

    override fun onDestroy() {
        dataBind.viewPager.removeOnPageChangeListener(this)
        // Detaches from the decor view, because the decor view outlives this fragment.
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        searchHelper?.release()
        searchPopup?.release()
        dataBind.searchInputView.setMSearchAction(null)
        Support.get().listenerManager().removeListener("select_target", this)
        // The manager is shared and static, so its selection is cleared here to keep it from
        // leaking into the next screen.
        TargetSelectManager.clear()
        selectedItems.clear()
        super.onDestroy()
    }

    override fun onGlobalLayout() {
        val topMargin = DisplayUtils.getScreenHeight(activity)
        val visibleFrameRect = Rect()

        activity?.window?.decorView?.getWindowVisibleDisplayFrame(visibleFrameRect)

        val heightDiff = topMargin - visibleFrameRect.bottom
        // Treats the keyboard as open when more than a quarter of the screen is covered. For a
        // 2000px screen with the visible frame ending at 1200, the difference is 800, which is
        // more than 500, so it counts as open; if the frame ends at 1900, the difference of 100
        // means closed.
        val hasKeyboard = heightDiff > topMargin / 4

        dataBind.searchInputView.setCursorVisible(hasKeyboard)
    }

    override fun onListenerChange(event: String?, type: Int, code: Int, data: Any?) {
        // Events with other payloads are ignored, even when they share the "select_target" name.
        if(data !is TargetUserInfo) {
            return
        }
        when(event) {
            "select_target" -> {
                dataBind.submitButton.isEnabled = selectedItems.size > 0
                // With 3 items the label is "(3)". With none it is empty, and the button is
                // disabled on the line above.
                dataBind.submitButton.text = "${ if(selectedItems.size > 0) "(${selectedItems.size})" else "" }"
            }
        }
    }

    override fun onPageScrollStateChanged(p0: Int) {}
    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

    override fun onPageSelected(p0: Int) {
        // A page switch changes which child scrolls, so the panel is told to refresh it for drag
        // handling.
        panel?.updateScrollChild()
    }

    override fun onSearchItemSelected(target: ISearchData, groupId: String?) {
        // The search UI is reset before the selection checks, so the input, popup and results
        // close whether or not the pick is accepted.
        dataBind.searchInputView.clearInput()
        searchPopup!!.dismiss()
        searchHelper!!.clearResult()
        val helper = TargetSelectManager

        // When the limit is reached, the toast replaces any event. When the target is already
        // selected, no event is sent, so duplicates are never added.
        if(!helper.isFull()) {
            if(!helper.isSelected(target as TargetUserInfo)) {
                Support.get().listenerManager().triggerListener("select_target", 0, 2, target)
            }
        }else {
            ToastUtils.show(Core.context(), "")
        }
    }

    override fun onViewCreated(p0: View, p1: Bundle?) {
        super.onViewCreated(p0, p1)
        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        readArguments()
        setupPager()
        setupSearch()
        // Runs after setup so the screen starts with no leftover selection from an earlier use of
        // the shared manager.
        TargetSelectManager.clear()
    }
}
