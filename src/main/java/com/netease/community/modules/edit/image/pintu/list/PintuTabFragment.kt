/*
 * Shows a tab strip of layouts for 2 to 9 pictures above a ViewPager2 filled by
 * PintuTabPagerAdapter. The fragment reads its primary TabInfo and ImageLayoutData from arguments.
 * The selection lives only in the listener's tabInfoLiveData: tab clicks write it, and the
 * observer moves the pager to the matching page. Because onCreate reads the listener, setListener
 * must run before onCreate, as PintuPagerAdapter.createFragment does.
 */
package com.netease.community.modules.edit.image.pintu.list

import android.os.Bundle
import android.view.View
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.edit.image.pintu.ImageLayoutData
import com.netease.community.modules.edit.image.pintu.PintuDataSource
import com.netease.community.modules.edit.image.pintu.PintuFragment
import com.netease.community.modules.edit.image.pintu.TabCategory
import com.netease.community.modules.edit.image.pintu.TabInfo
import app.databinding.HomeTabBinding7 as LayoutImageEditPintuTabFragmentBinding
import kotlin.math.max
import app.res.ColorRes2 as ColorRes
import res.AppLayouts as LayoutRes

class PintuTabFragment : BaseVDBFragment<LayoutImageEditPintuTabFragmentBinding>() {

    override fun getLayoutId3() = LayoutRes.layout_image_edit_pintu_tab_fragment

    /**
     * Plain field, so it is set only through setListener.
     */
    private var listener: PintuDataSource? = null
    fun setListener(listener: PintuDataSource?) {
        this.listener = listener
    }


    /**
     * Null when arguments are missing or the key holds another type.
     */
    private val tabInfo: TabInfo? by lazy {
        loadTabInfo()
    }
    private val imageLayoutData: ImageLayoutData? by lazy {
        loadImageLayoutData()
    }

    /**
     * Builds eight tabs for 2 to 9 pictures, all in the primary tab's category, or in BASIC when
     * there is no primary tab.
     */
    private val tabList: List<TabInfo> by lazy { buildTabs() }

    private val adapter by lazy {
        createAdapter()
    }

    /**
     * The tabs are set at once, so getTabs is already filled when selectInitialTab runs in
     * onCreate.
     */
    private fun createAdapter(): PintuTabPagerAdapter {
        return PintuTabPagerAdapter(
            requireContext(),
            this,
            tabInfo,
            arguments,
            listener
        ).apply {
            setTabs(tabList)
        }
    }

    private fun loadImageLayoutData(): ImageLayoutData? {
        return arguments?.getSerializable(PintuFragment.DATA_KEY) as? ImageLayoutData
    }

    private fun loadTabInfo(): TabInfo? {
        return arguments?.getSerializable(PintuFragment.PRIMARY_TAB_KEY) as? TabInfo
    }

    private fun buildTabs(): List<TabInfo> {
        val category = tabInfo?.category ?: TabCategory.BASIC

        return listOf(
            TabInfo("2图", category, 2),
            TabInfo("3图", category, 3),
            TabInfo("4图", category, 4),
            TabInfo("5图", category, 5),
            TabInfo("6图", category, 6),
            TabInfo("7图", category, 7),
            TabInfo("8图", category, 8),
            TabInfo("9图", category, 9),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Register the observer before seeding the value. The observer is lifecycle-bound, so its
        // callback waits until the fragment starts, after onViewCreated has set up binding.
        observeSelection()
        selectInitialTab()
    }

    private fun observeSelection() {
        listener?.tabInfoLiveData?.observe(this) { tabInfo ->
            scrollToTab(tabInfo)
        }
    }

    // Preselects the tab matching the image count (at least 2) unless a tab is already chosen
    private fun selectInitialTab() {
        // With 0 or 1 images, max gives 2 and picks "2图"; 5 images picks "5图"; 12 images match
        // nothing, so defaultTab is null.
        val imageCount = imageLayoutData?.images?.size ?: 0

        val defaultTab = adapter.getTabs().find {
            it.picNums == max(imageCount, 2)
        }

        // Keeps a selection that is already present in the shared LiveData.
        if (listener?.tabInfoLiveData?.value == null) {
            listener?.tabInfoLiveData?.value = defaultTab
        }
    }

    private fun onTabSelected(position: Int) {
        listener?.tabInfoLiveData?.value = adapter.getTabs()[position]
    }

    /**
     * If info is null or has no match, indexOfFirst gives -1, which becomes 0. For example,
     * picNums 4 maps to index 2.
     */
    private fun scrollToTab(info: TabInfo?) {
        val position = adapter.getTabs().indexOfFirst {
            info != null && it.picNums == info.picNums
        }.coerceAtLeast(0)

        // Jumps without a smooth-scroll animation.
        binding?.viewPager?.setCurrentItem(position, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tabLayout.apply {
            setDistributeEvenly(false)
            setSelectedIndicatorColor(ColorRes.black)
            setTextSize(14f)
            setOnTabViewClickListener { _, position ->
                onTabClick(position)
            }
        }

        binding.viewPager.apply {
            // Pages change only through tab clicks
            isUserInputEnabled = false
            // With eight tabs, this keeps every page alive.
            offscreenPageLimit = tabList.size
            adapter = this@PintuTabFragment.adapter
        }

        // Connects the strip to the pager before its colors are set.
        binding.tabLayout.setViewPager2(binding.viewPager)
        // Deferred with post, so it runs after the tab setup above.
        binding.tabLayout.post {
            applyTitleColor()
        }
    }
    private fun applyTitleColor() {
        binding.tabLayout.setTitleTextColor(ColorRes.music_tab_text_color)
    }

    /**
     * Only updates the LiveData; the pager then moves through the observer, since swiping is
     * disabled.
     */
    private fun onTabClick(position: Int): Boolean {
        onTabSelected(position)
        return true
    }

}
