/*
 * Hosts the motif detail ViewPager and chooses its adapter by motif kind: closed, grouped or
 * sub-tab. setupAdapter builds an adapter once and on later calls only notifies it of data
 * changes, except that a closed-motif adapter is dropped and rebuilt on the next call. bindViews
 * must have found the pager before setupAdapter or selectPage run.
 */
package com.netease.community.biz.reader.motif.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import app.R
import com.netease.community.biz.reader.motif.bean.MotifDetailVarScope
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider
import motifpager.ClosedMotifPagerAdapter
import motifpager.GroupMotifPagerAdapter
import motifpager.SubTabMotifPagerAdapter
import app.touch.ViewUtils

class MotifDetailVpView : IMotifView {
    var mViewPager: ViewPagerForSlider? = null
    private var adapter: PagerAdapter? = null
    /**
     * Set only right after creating a ClosedMotifPagerAdapter.
     */
    private var adapterStale = false // 下次绑定数据时需要重建adapter

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun bindViews(container: View?) {
        mViewPager = ViewUtils.findView(container, R.id.motif_detail_viewpager) as ViewPagerForSlider?
        mViewPager?.let {
            it.setBanRestore(true)
        }
    }

    fun setupAdapter(
        motifData: MotifDetailVarScope,
        fragmentManager: FragmentManager,
        activity: Context,
        b2dListener: GroupMotifPagerAdapter.B2DListener
    ) {
        if (adapterStale) {
            adapter = null
            adapterStale = false
        }
        if (adapter == null) {
            if (motifData.isCloseMotif()) {
                adapter = ClosedMotifPagerAdapter(fragmentManager, activity)
                adapterStale = true
            } else if (motifData.hasGroup()) {
                adapter = GroupMotifPagerAdapter(fragmentManager, motifData, activity, b2dListener)
            } else {
                adapter = SubTabMotifPagerAdapter(fragmentManager, motifData, activity)
            }
            mViewPager!!.setAdapter(adapter)
        } else {
            // The existing adapter is kept even if the scope changed; only its data is refreshed.
            adapter!!.notifyDataSetChanged()
        }

        // 设置预加载的页面数
        if (motifData.hasGroup()) {
            // Grouped motifs keep every page loaded, e.g. four groups give a limit of 4.
            mViewPager?.offscreenPageLimit = adapter?.count ?: 0
        }

        // Swiping between pages is enabled only for grouped motifs.
        mViewPager!!.setEnableMoveTouch(motifData.hasGroup())
    }

    fun selectPage(selectItem: Int) {
        // Negative indices are ignored and leave the current page unchanged.
        if (selectItem < 0) {
            return
        }
        mViewPager!!.currentItem = selectItem
    }

    override fun getLayoutId(): Int {
        return R.layout.biz_motif_detail_vp_layout
    }
}
