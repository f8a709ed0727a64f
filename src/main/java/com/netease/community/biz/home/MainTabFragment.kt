package com.netease.community.biz.home

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.common.base.event.IEventData
import event.EventInterceptor

/**
 * A page of MainActivity's bottom tabs. MainTabStateAdapter gives it its tab index in the
 * arguments; the page follows the activity's [HomeTabViewModel.selectedIndex] to learn when its
 * tab is selected or left.
 */
abstract class MainTabFragment<B : ViewDataBinding> : BaseVDBFragment<B>() {

    companion object {
        private const val KEY_TAB_INDEX = "KEY_TAB_INDEX"

        fun createArguments(index: Int): Bundle = Bundle().apply { putInt(KEY_TAB_INDEX, index) }
    }

    private val homeTabViewModel: HomeTabViewModel by activityViewModels()

    /** Null until the selected index is first seen, so the first value always counts as a change. */
    private var tabSelected: Boolean? = null

    protected val subTabController: SubTabController by lazy { createMainTabGalaxyHelper() }

    abstract fun getLayoutId(): Int

    abstract fun createMainTabGalaxyHelper(): SubTabController

    override fun getLayoutId3(): Int = getLayoutId()

    /** Id given to the page's root view; 0 keeps the layout's own. */
    open fun getMainPageId(): Int = 0

    open fun isTopBarEnabled(): Boolean = false

    override fun hasTopBar(): Boolean = isTopBarEnabled()

    fun getTabIndex(): Int = arguments?.getInt(KEY_TAB_INDEX, -1) ?: -1

    fun isCurrentTab(): Boolean = homeTabViewModel.selectedIndex.value == getTabIndex()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (getMainPageId() != 0) {
            dataBind.root.id = getMainPageId()
        }
        homeTabViewModel.selectedIndex.observe(viewLifecycleOwner) { index ->
            val selected = index == getTabIndex()
            if (selected != tabSelected) {
                tabSelected = selected
                onTabSelectedChanged(selected)
            }
        }
    }

    override fun onDestroyView() {
        tabSelected = null
        super.onDestroyView()
    }

    /**
     * Called when this page's tab becomes the selected one (true) or stops being it (false).
     */
    open fun onTabSelectedChanged(isShow: Boolean) {
        subTabController.onTabSelected(isShow)
        if (isShow) {
            subTabController.onShow()
        } else {
            subTabController.onHide()
        }
        onTabSwitched(isShow)
        if (isShow) {
            onTabShown()
        }
    }

    open fun onTabSwitched(goThisTab: Boolean) {
    }

    open fun onTabShown() {
    }

    /**
     * Hands the event to every page nested in this one, depth first.
     */
    protected fun dispatchEvent(eventId: Int, data: IEventData?) {
        dispatchEventTo(childFragmentManager.fragments, eventId, data)
    }

    private fun dispatchEventTo(fragments: List<Fragment>, eventId: Int, data: IEventData?) {
        for (fragment in fragments) {
            if (!fragment.isAdded) {
                continue
            }
            (fragment as? EventInterceptor)?.onEvent(eventId, data)
            dispatchEventTo(fragment.childFragmentManager.fragments, eventId, data)
        }
    }
}
