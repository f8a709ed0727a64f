/*
 * Sticky tab bar for the motif detail page that shows one of two navigations: the multi-group
 * sliding tabs or a sub-tab recycler under a header. bindData stores the scope, picks the mode
 * (both hidden for a closed motif) and sets the theme background. Sub-tab clicks come back through
 * onTabClick, which highlights the tab and forwards to mTabItemClickListener. updateStickyColor
 * separately recolors this whole view from a two-entry palette.
 */
package com.netease.community.biz.reader.motif.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import app.R
import com.netease.community.biz.reader.motif.bean.MotifDetailVarScope
import com.netease.community.biz.reader.motif.child.view.MotifTabRecycler
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.slidingtab.ActionBarSlidingTabLayout
import com.netease.newsreader.common.bean.ugc.MotifTopicDetailTabBean
import analytics.GalaxyReporter
import theme.ThemeManager
import app.touch.ViewUtils

class MotifDetailStickView : IMotifView, MotifTabRecycler.TabClickListener {
    private var tabContainer: View? = null // 吸顶view
    private var subGroupView // 吸顶头部布局 无gid的专题
            : View? = null
    var mGroupTabs // 多个赛道的专题导航
            : ActionBarSlidingTabLayout? = null
    private var tabRecycler // 吸顶View内的导航
            : MotifTabRecycler? = null
    private var headerTitle: MyTextView? = null

    /**
     * Receives sub-tab clicks after this view has updated the selection; when null, clicks are
     * only highlighted.
     */
    var mTabItemClickListener: MotifTabRecycler.TabClickListener? = null

    /**
     * Last scope passed to bindData; updateStickyColor reads it to keep the plain background when
     * there is a top list.
     */
    var mData: MotifDetailVarScope? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Both sticky containers share one background: the plain milk color when there is a top list
     * or rank info, otherwise the top-news drawable.
     */
    private fun updateBackground(motifData: MotifDetailVarScope) {
        if (motifData.hasTopList() || motifData.hasRankInfo()) {
            ThemeManager.getInstance().setViewBackgroundDrawable(tabContainer, R.color.milk_background)
            ThemeManager.getInstance().setViewBackgroundDrawable(subGroupView, R.color.milk_background)
        } else {
            ThemeManager.getInstance().setViewBackgroundDrawable(tabContainer, R.drawable.biz_motif_top_news_bg)
            ThemeManager.getInstance().setViewBackgroundDrawable(subGroupView, R.drawable.biz_motif_top_news_bg)
        }
    }

    private fun hideStickyViews() {
        ViewUtils.setGone(subGroupView)
        ViewUtils.setGone(mGroupTabs)
    }

    private fun showGroupTabs() {
        ViewUtils.setGone(subGroupView)
        ViewUtils.show(mGroupTabs)
    }

    /**
     * Loads the sub-tabs of the current group, then resets the selection to the first tab; the
     * show call comes first because reportTabClick only reports while subGroupView is visible.
     */
    private fun showSubGroups(varScope: MotifDetailVarScope) {
        ViewUtils.setGone(mGroupTabs)
        ViewUtils.show(subGroupView)
        tabRecycler?.setDataAndNotify(varScope.getSubTabs(varScope.getCurrentGroupIndex()))
        reportTabClick(varScope, 0)
        // Registered on every bind; onTabClick relays each click to the outer listener.
        tabRecycler?.setTabItemClickListener(this)
    }

    override fun onTabClick(tab: MotifTopicDetailTabBean?, index: Int) {
        tabRecycler?.setSelectedItem(index)
        mTabItemClickListener?.onTabClick(tab, index)
    }

    override fun bindViews(container: View?) {
        tabContainer =
            ViewUtils.findView(container, R.id.biz_read_expert_motif_sticky_group_tab_container) as View?
        subGroupView = ViewUtils.findView(container, R.id.id_nr_stickylayout_sub_group) as View?
        headerTitle = ViewUtils.findView(container, R.id.motif_comment_header_title) as MyTextView?
        tabRecycler = ViewUtils.findView(container, R.id.motif_header_recycler) as MotifTabRecycler?
        mGroupTabs =
            ViewUtils.findView(container, R.id.biz_read_expert_motif_sticky_group_tab) as ActionBarSlidingTabLayout?
        mGroupTabs?.let {
            // Left inset comes from a dimension resource, while the right inset is a fixed 24f
            // value.
            it.setDistributeEvenly(false)
            it.setLeftSpace(Core.context().resources.getDimension(R.dimen.base_listitem_padding_left_right))
            it.setRightSpace(24f)
        }
    }

    fun bindData(varScope: MotifDetailVarScope) {
        mData = varScope
        tabRecycler?.setVarScope(varScope)
        val isCloseMotif = varScope.isCloseMotif()
        if (isCloseMotif) {
            hideStickyViews()
        } else if (varScope.hasGroup()) {
            showGroupTabs()
        } else {
            showSubGroups(varScope)
        }
        updateBackground(varScope)
    }

    fun reportGroupClick(motifData: MotifDetailVarScope, index: Int) {
        val tabType = motifData.getGroupId(index)
        GalaxyReporter.reportPageTabX(tabType, "motif", motifData.getGroupName(index))
    }

    fun reportTabClick(motifData: MotifDetailVarScope, index: Int) {
        // Any nonzero index highlights item 1, so index 0 selects item 0 while 2 or 5 both select
        // item 1; the report still uses the original index.
        val tabIndex = if (index == 0) 0 else 1
        tabRecycler?.setSelectedItem(tabIndex)
        if (subGroupView!!.visibility == View.VISIBLE) {
            GalaxyReporter.reportPageTabX(motifData.getTabType(0, index), "motif", motifData.getTabName(0, index))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.biz_motif_detail_stick_layout
    }

    fun updateStickyColor(color: IntArray?, changeColor: Boolean) {
        NTLog.i("PaletteUtils", "prepare to update sticky view color")
        // A null palette, a palette whose size is not 2, or a scope with a top list all fall back
        // to the milk color.
        if (color == null || color.size != 2 || mData?.hasTopList() == true) {
            ThemeManager.getInstance().setViewBackgroundDrawable(this, R.color.milk_background)
            return
        }
        // Entry 1 is the dark-mode color and entry 0 the day color; a zero entry counts as no
        // color.
        val bgColor = if (ThemeManager.getInstance().isDarkMode()) color[1] else color[0]
        if (bgColor == 0) {
            ThemeManager.getInstance().setViewBackgroundDrawable(this, R.color.milk_background)
        } else {
            setBackgroundColor(bgColor)
        }
    }
}
