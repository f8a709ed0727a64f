/*
 * Lists the file transfers of one conversation in two tabs, downloads first and uploads second,
 * using a ViewPager with a tab strip. start() puts the conversation id in a bundle and opens this
 * fragment inside a SingleFragmentActivity. The id is read back lazily from the arguments and
 * passed to the pager adapter. onViewCreated wires the toolbar, then the pager, then the LiveData
 * observers. Each emission recounts this conversation's tasks, stores the count on the matching
 * tab and rebinds the tab strip.
 */
package com.netease.newsreader.chat.session.group.file.transfer.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.callback2.FragmentIntentHelper
import app.databinding.TopTabBinding2
import res.AppLayouts as LayoutRes2
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.chat.session.group.file.transfer.GroupFileTransferManager
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import com.netease.newsreader.common.base.activity.SingleFragmentActivity
import topbar.SectionBuilder
import transfer.TransferTask

class TransferListFragment : BaseVDBFragment<TopTabBinding2>() {

    companion object {

        /**
         * The bundle key written here must match the key that conversationId reads back.
         */
        fun start(context: Context, conversionId: String) {
            val bundle = Bundle().apply {
                putString("extra_conversion_id", conversionId)
            }
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                TransferListFragment::class.java.name,
                "TransferListFragment",
                bundle,
                SingleFragmentActivity::class.java,
            )
            context.startActivity(intent)
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_transfer_list
    }

    /**
     * Falls back to an empty string when the arguments or the key are missing.
     */
    private val conversationId: String by lazy {
        arguments?.getString("extra_conversion_id") ?: ""
    }

    /**
     * List order fixes the pager positions: DOWNLOAD is index 0 and UPLOAD is index 1. These same
     * TransferTabInfo objects later receive the counts, so the list is built only once.
     */
    private val tabs: List<TransferTabInfo> by lazy {
        listOf(
            TransferTabInfo(TransferType.DOWNLOAD, "接收中", "download"),
            TransferTabInfo(TransferType.UPLOAD, "上传中", "upload"),
        )
    }

    private val pagerAdapter: TransferPagerAdapter by lazy {
        TransferPagerAdapter(
            childFragmentManager,
            tabs,
            conversationId,
        )
    }

    override fun createTopBar(): SectionBuilder? {
        return null
    }

    /**
     * Observers are registered last. LiveData can deliver a held value as soon as observe is
     * called, and the resulting refreshPager expects the adapter and tab strip to be bound
     * already.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupViewPager()
        observeTransferLists()
    }

    /**
     * Opens on the upload tab only when there are uploads and no downloads. For example, 2 uploads
     * and 0 downloads give UPLOAD and index 1, while an empty task list gives DOWNLOAD and index
     * 0. If the chosen type has no tab, the index falls back to 0.
     */
    private fun computeInitialTabIndex(): Int {
        val tasks = GroupFileTransferManager.getTasksByConversion(conversationId)
        val hasDownload = tasks.any { it.transferType == TransferType.DOWNLOAD }
        val hasUpload = tasks.any { it.transferType == TransferType.UPLOAD }
        val defaultType = when {
            hasUpload && !hasDownload -> TransferType.UPLOAD
            else -> TransferType.DOWNLOAD
        }
        val index = tabs.indexOfFirst { it.type == defaultType }
        return if (index < 0) 0 else index
    }

    private fun setupToolbar() {
        binding.iconView.setOnClickListener { onBackClicked(it) }
        binding.titleText.text = "传输列表"
    }

    private fun setupViewPager() {
        binding.tabLayout.apply {
            setDistributeEvenly(false)
            setTextSize(15f)
        }
        
        binding.viewPager.apply {
            adapter = pagerAdapter
            // With only two tabs, a limit of 1 keeps both pages alive while either one is shown.
            offscreenPageLimit = 1
            // 先将tabLayout绑定到viewPager
            binding.tabLayout.setViewPager(this)
            val index = computeInitialTabIndex()
            currentItem = index
            // The listener is added after currentItem is set, so the first selection is styled
            // explicitly here.
            updateTabTypefaces(index)
            // 然后设置页面切换监听器
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    updateTabTypefaces(position)
                }
            })
        }
    }

    private fun updateTabTypefaces(position: Int) {
        for (index in 0 until tabs.size) {
            // A null tab view is skipped rather than styled.
            val tabView = binding.tabLayout.getTabTextView(index)
            tabView?.typeface = if (index == position) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    /**
     * After the counts change, the strip is rebound to the pager. The selected tab is then bolded
     * again on whatever tab views the strip now holds.
     */
    private fun refreshPager() {
        pagerAdapter.notifyDataSetChanged()
        binding.tabLayout.setViewPager(binding.viewPager)
        updateTabTypefaces(binding.viewPager.currentItem)
    }

    private fun observeTransferLists() {
        GroupFileTransferManager.getDownloadTasks().observe(viewLifecycleOwner, Observer { downloads ->
            updateDownloadCount(downloads)
        })

        GroupFileTransferManager.getUploadTasks().observe(viewLifecycleOwner, Observer { uploads ->
            updateUploadCount(uploads)
        })
    }

    /**
     * Counts only the tasks whose conversationId matches this screen, and a null list counts as 0.
     * For example, downloads belonging to conversations a, a and b give a count of 2 when this
     * screen shows conversation a.
     */
    private fun updateDownloadCount(downloads: List<TransferTask>?) {
        val tab = tabs.firstOrNull { it.type == TransferType.DOWNLOAD }
        tab?.setCount(downloads?.count { it.conversationId == conversationId } ?: 0)
        refreshPager()
    }

    private fun updateUploadCount(uploads: List<TransferTask>?) {
        val tab = tabs.firstOrNull { it.type == TransferType.UPLOAD }
        tab?.setCount(uploads?.count { it.conversationId == conversationId } ?: 0)
        refreshPager()
    }

    private fun onBackClicked(view: View) {
        activity?.finish()
    }

}
