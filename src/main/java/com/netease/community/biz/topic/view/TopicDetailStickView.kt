/*
 * Tab header view for the topic detail page, which inflates the sticky layout and finds its tab
 * container and tab strip. updateSticky records whether the header is stuck and picks the
 * container background. bindScope reads that recorded flag, so the last updateSticky call affects
 * the background it picks. bindScope also sets the top margin from the topic's validity.
 * setViewPager links the tab strip to a pager so the tabs follow its pages.
 */
package com.netease.community.biz.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.topic.detail.TopicDetailUtils
import app.touch.ViewUtils
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.home.TopTabLayout
import com.netease.community.biz.topic.bean.TopicDetailVarScope
import com.netease.newsreader.common.base.view.ThemeRelativeLayout
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider
import com.netease.newsreader.support.utils.sys.ScreenUtils

class TopicDetailStickView : ITopicView {
    private var tabLayout: TopTabLayout? = null
    private var tabContainer: ThemeRelativeLayout? = null
    /**
     * Last value from updateSticky; bindScope reads it for topics that are not valid.
     */
    private var sticky = false// 是否已粘性

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun initViews(rootView: View?) {
        tabContainer = ViewUtils.findView(rootView, ViewIds.biz_topic_detail_sticky_group_tab_container) as ThemeRelativeLayout?
        tabLayout = ViewUtils.findView(rootView, ViewIds.biz_topic_detail_sticky_group_tab) as TopTabLayout?
        tabLayout?.setDistributeEvenly(false)
        tabLayout?.setTextSize(14f)
    }

    override fun getLayoutId(): Int {
        return LayoutRes2.biz_topic_detail_sticky_layout
    }

    override fun updateSticky(isSticky: Boolean, hasDesc: Boolean) {
        super.updateSticky(isSticky, hasDesc)
        sticky = isSticky
        // With a description the sticky background is always used; otherwise it follows isSticky.
        if (hasDesc) {
            tabContainer?.setThemeBackgroundResId(DrawableIds.biz_topic_detail_container_sticky_bg)
        } else {
            tabContainer?.setThemeBackgroundResId(
                if (isSticky) DrawableIds.biz_topic_detail_container_sticky_bg else DrawableIds.biz_topic_detail_container_bg)
        }
    }

    fun bindScope(topicDetailVarScope: TopicDetailVarScope?) {
        if (topicDetailVarScope == null) {
            return
        }
        val detailBean = topicDetailVarScope.netData
        // Only shows the tab strip; nothing in bindScope hides it.
        if (DataUtils.valid(detailBean?.tabList)) {
            ViewUtils.show(tabLayout)
        }
        var height = 0
        // A valid topic keeps margin 0, so a later bind also undoes an earlier negative margin.
        if (TopicDetailUtils.isValidTopic(detailBean)) {
            tabContainer?.setThemeBackgroundResId(DrawableIds.biz_topic_detail_container_sticky_bg)
        } else {
            // The view is pulled up 10dp in pixels, overlapping the content above it.
            height = ScreenUtils.dp2px(-10f).toInt()
            tabContainer?.setThemeBackgroundResId(
                if (sticky) DrawableIds.biz_topic_detail_container_sticky_bg else DrawableIds.biz_topic_detail_container_bg)
        }
        // The parent must give MarginLayoutParams. Other params throw ClassCastException, and
        // missing params also throw.
        val params = layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = height
        // Needed so the changed margin takes effect in the next layout pass.
        requestLayout()
        tabLayout?.refresh()
    }

    fun setViewPager(mViewPager: ViewPagerForSlider?) {
        tabLayout?.setViewPager(mViewPager)
    }
}
