/*
 * Shows the dislike reasons inside a bottom page panel and lists the items given at construction.
 * The panel closes when the close image or any reason is tapped. A tap on a row goes through an
 * inner callback, which first dismisses the parent panel and then passes the type and title to the
 * outer callback, if one was supplied. The list is filled in initViews, which reads the view
 * binding and is called from onViewCreated.
 */
package com.netease.community.biz.reader.detail.share

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ImageListBinding
import app.pager.PanelListener
import res.AppLayouts
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import news.list.EdgeSpacingDecoration

class ShareDislikeFragment(callback: DislikeCallback?, items: List<DalvetixDataItemBean>?) : BaseVDBFragment<ImageListBinding>(), PanelListener {

    /**
     * This constructor leaves both callback and items null, so a reason tap only closes the panel.
     */
    constructor() : this(null, null)


    private var panel: FragmentPagePanel? = null
    private var callback: DislikeCallback? = callback
    private var items: List<DalvetixDataItemBean>? = items

    companion object {
        @JvmStatic
        private fun onCloseClicked(f: ShareDislikeFragment, view: View?) {
            // Dismisses the panel that holds this fragment, the same step a reason tap takes
            // before its callback runs.
            with(PagePanelHelper) { f.dismissParentPanel() }
        }
    }

    override fun onDialogShow(dialog: BaseBottomDialog?) {
        super.onDialogShow(dialog)
    }

    override fun onPanelShow(panel: FragmentPagePanel?) {
        this.panel = panel
    }

    override fun onSlide(view: View, slideOffset: Float, isScrollUp: Boolean) {
        super.onSlide(view, slideOffset, isScrollUp)
    }


    fun getCallback(): DislikeCallback? {
        return callback;
    }

    override fun onStateChanged(view: View, newState: Int, isScrollUp: Boolean) {
        super.onStateChanged(view, newState, isScrollUp)
    }

    override fun getLayoutId3(): Int {
        return AppLayouts.biz_share_dislike_fragment_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    interface DislikeCallback {
        fun onDislikeSelected(type: Int, title: String?)
    }

    fun initViews() {
        binding.image.setOnClickListener { v -> onCloseClicked(this@ShareDislikeFragment, v) }
        binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
        val adapter = DislikeAdapter(tracker, object : DislikeCallback {
            override fun onDislikeSelected(type: Int, title: String?) {
                // The dismiss call is made first. The toast and item removal in
                // DislikeSelectionHandler are triggered only after it.
                with(PagePanelHelper) { this@ShareDislikeFragment.dismissParentPanel() }
                val cb = getCallback()
                if (cb != null) {
                    cb.onDislikeSelected(type, title)
                }
            }
        })
        binding.recyclerView.addItemDecoration(EdgeSpacingDecoration(0, 8))
        binding.recyclerView.setAdapter(adapter)
        // Items are set last, after the layout manager, decoration and adapter are attached.
        adapter.setItems(items, true)
    }
}
