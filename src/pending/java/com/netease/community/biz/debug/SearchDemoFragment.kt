/*
 * Demonstrates a search screen. A non-empty query schedules a toggle after 200 ms that alternates
 * between the normal result view and a custom empty page. An empty or cleared query cancels
 * pending toggles and hides the result frame. The two buttons hide or show the extra view, a
 * member selection view, through setExtraViewVisible.
 */
package com.netease.community.biz.debug

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import app.databinding.FrameTextPairBinding
import res.AppLayouts as LayoutIds
import app.touch.ViewUtils
import com.netease.community.base.search.BaseSearchFragment
import com.netease.newsreader.chat.session.group.chat.view.MemberSelectView

class SearchDemoFragment : BaseSearchFragment<FrameTextPairBinding>() {

    /**
     * False means the next toggle shows the normal result. For example, the first search calls
     * initSearchResult and sets this to true, so the second search shows the custom empty page.
     */
    private var customEmptyShown = false

    private val toggleHandler = Handler(Looper.getMainLooper())

    private fun toggleEmptyState() {
        ViewUtils.setVisible(binding.frame, true)
        if (!customEmptyShown) {
            initSearchResult()
        } else {
            showEmpty("自定义空页面")
        }
        customEmptyShown = !customEmptyShown
    }

    private fun onFirstButtonClick(view: View) {
        setExtraViewVisible(false)
    }

    private fun onSecondButtonClick(view: View) {
        setExtraViewVisible(true)
    }

    override fun onSearch(key: String?) {
        if (TextUtils.isEmpty(key)) {
            toggleHandler.removeCallbacksAndMessages(null)
            ViewUtils.setVisible(binding.frame, false)
            showSuggestionView()
        } else {
            // Earlier pending toggles are not removed here, so two quick non-empty queries make
            // two toggles, and the screen ends on the state after both.
            toggleHandler.postDelayed({ toggleEmptyState() }, 200)
        }
    }

    override fun onSearchCleared() {
        toggleHandler.removeCallbacksAndMessages(null)
        ViewUtils.setVisible(binding.frame, false)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        binding.firstButton.setOnClickListener { onFirstButtonClick(it) }
        binding.secondButton.setOnClickListener { onSecondButtonClick(it) }
    }

    /**
     * Pending toggles are removed before the view goes away, so a delayed callback cannot reach
     * the binding after it is released.
     */
    override fun onDestroyView() {
        toggleHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun getContentLayoutId(): Int {
        return LayoutIds.search_demo_fragment_layout
    }

    override fun createExtraView(): View? {
        return MemberSelectView(context)
    }
}
