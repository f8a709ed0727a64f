/*
 * ViewPager holder for the topic detail tabs. The first bindData call builds the adapter from the
 * bean, fragment manager and callback. Later calls only call notifyDataSetChanged, so the
 * arguments passed then are not given to the adapter. selectTab moves to a tab and reports its
 * name.
 */
package com.netease.community.biz.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import analytics.GalaxyReporter
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.topic.detail.TopicDetailPagerAdapter
import app.touch.ViewUtils
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.topic.bean.TopicDetailInfoBean
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider

class TopicDetailVpView : ITopicView {

    var mViewPager: ViewPagerForSlider? = null
    private var adapter: PagerAdapter? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun initViews(rootView: View?) {
        mViewPager = ViewUtils.findView(rootView, ViewIds.topic_viewpager) as ViewPagerForSlider?
        mViewPager?.setBanRestore(true)
    }

    override fun getLayoutId(): Int {
        return LayoutRes2.biz_topic_detail_vp_layout
    }

    /**
     * The adapter is created once per view; after that the existing adapter is refreshed.
     */
    fun bindData(topicDetailInfoBean: TopicDetailInfoBean, fragmentManager: FragmentManager, callback: TopicDetailPagerAdapter.PrimaryItemListener) {
        if (adapter == null) {
            adapter = TopicDetailPagerAdapter(fragmentManager, topicDetailInfoBean, context, callback)
            mViewPager?.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    fun selectTab(index: Int, data: TopicDetailInfoBean?) {
        // A null tab list gives size 0, so every index is rejected.
        val dataSize = if (data?.tabList == null) 0 else data?.tabList?.size!!
        // With 3 tabs, index 2 is selected, while index 3 or -1 is ignored.
        if (index in 0 until dataSize) {
            mViewPager?.currentItem = index
            if (data != null && DataUtils.valid(data.tabList)) {
                val tabBean = data.tabList?.get(index)
                // Reports the selected tab's name after the page has switched.
                GalaxyReporter.reportPageTabXSimple(tabBean?.tabName)
            }
        }
    }
}
