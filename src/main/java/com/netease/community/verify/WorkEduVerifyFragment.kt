/*
 * Hosts education and work verification as two tabs in a ViewPager linked to a tab layout. The
 * starting tab is chosen from the "tab" argument. For event 5, the fragment asks its child
 * fragments whether they hold user input and asks for confirmation before finishing the activity.
 * It hides the soft keyboard whenever the pager's scroll state changes and when the activity is
 * finishing during onPause.
 */
package com.netease.community.verify

import actionbar.createEmptyBar
import alert.DialogHelper
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.databinding.HomeTopTabBinding
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.common.base.event.IEventData
import dialog.DialogCallback
import dialog.DialogDelegate
import topbar.SectionBuilder

class WorkEduVerifyFragment : BaseVDBFragment<HomeTopTabBinding>() {
    enum class TabType {
        EDU, WORK
    }

    /**
     * Value equality over both type and name, with a hash that combines them with factor 31, so
     * two tabs with the same fields compare equal.
     */
    class TabInfo(val type: TabType, val name: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TabInfo) return false
            if (type != other.type) return false
            if (name != other.name) return false
            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + name.hashCode()
            return result
        }

        override fun toString(): String {
            return "TabInfo(type=$type, name=$name)"
        }
    }

    /**
     * The order matters. Index 0 must be EDU and index 1 WORK, because the "tab" argument maps to
     * these indexes.
     */
    private val tabList: List<TabInfo> by lazy {
        listOf(
            TabInfo(TabType.EDU, "在校生认证"),
            TabInfo(TabType.WORK, "职场人认证"),
        )
    }

    override fun getViewId(): Int {
        return ViewIds.work_edu_verify_main_page
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.work_edu_verify_layout
    }

    override fun onActionBarClick(): Boolean {
        return super.onActionBarClick()
    }


    /**
     * Lazy, so it is built during view setup with tabList and this fragment's arguments.
     */
    private val tabAdapter: WorkEduPagerAdapter by lazy {
        WorkEduPagerAdapter(requireContext(), childFragmentManager, tabList, getArguments())
    }


    /**
     * For event 5, the dialog is shown only if the education child reports input or, failing that,
     * the work child reports changed input. A child that is absent counts as no input because of
     * the "!= true" checks. In every other case the method returns false.
     */
    override fun onEvent(eventType: Int, eventData: IEventData?): Boolean {
        when (eventType) {
            5 -> {
                val eduFragment: VerifyEduFragment? =
                    childFragmentManager.fragments.filterIsInstance<VerifyEduFragment>().firstOrNull()
                if (eduFragment?.hasEducationInput() != true) {
                    val workFragment: VerifyWorkFragment? =
                        childFragmentManager.fragments.filterIsInstance<VerifyWorkFragment>().firstOrNull()
                    if (workFragment?.hasInputChanged() != true) return false
                }
                DialogHelper.builder().title("")
                    .message("退出信息不保留，确定退出吗")
                    .target(this, 0)
                    .callback(object : DialogCallback {
                        override fun onCancel2(dialog: DialogDelegate?): Boolean {
                            return false
                        }

                        // Confirming finishes the host activity; cancelling does nothing further.
                        override fun onConfirm(dialog: DialogDelegate?): Boolean {
                            activity?.finish()
                            return false
                        }
                    })
                    .show(activity)
                // Returns true only after the dialog has been shown.
                return true
            }
            else -> {
                return false
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden only when the pause comes from the activity finishing.
        getActivity()?.isFinishing?.also { isFinishing ->
            if (isFinishing)
                KeyBoardUtils.hideSoftInput(binding.viewPager)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        finishSingleActivity()
        with(binding.viewPager) {
            adapter = tabAdapter
            // With just two tabs, this keeps the other page alive alongside the current one.
            offscreenPageLimit = 1
            binding.tabLayout.setViewPager(this)

            // "work" selects index 1; any other value, or a missing argument, falls back to index
            // 0.
            currentItem = if (arguments?.getString("tab") == "work") {
                1
            } else {
                0
            }

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    // Runs on every scroll state change, including the start of a swipe, so the
                    // keyboard closes as soon as the user begins to change tabs.
                    KeyBoardUtils.hideSoftInput(binding.viewPager)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                }
            })
        }
    }

    override fun createTopBar(): SectionBuilder? {
        return createEmptyBar(this)
    }

    companion object
}
