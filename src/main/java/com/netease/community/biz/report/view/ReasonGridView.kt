/*
 * Shows a titled two-column grid of report reasons backed by a ReasonAdapter. setReasons replaces
 * the adapter's items and auto-selects the entry when the list holds exactly one. Selection events
 * reach the caller through setItemSelectListener. The listener should be set before setReasons, or
 * the auto-selection callback is lost. refreshTheme recolours the title, subtitle and icon, then
 * rebinds every cell so each one reapplies its own theme.
 */
package com.netease.community.biz.report.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.decoration.ImageItemDecoration
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.theme.ThemeRefreshable

import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.report.bean.ReportReasonItem
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.support.utils.sys.ScreenUtils

import theme.ThemeManager

class ReasonGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ThemeRefreshable {

    private lateinit var mTitle: MyTextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var mImage: ImageView
    private lateinit var mSubTitle: MyTextView

    var mAdapter: ReasonAdapter? = null

    init {
        inflate(context, LayoutRes2.biz_report_itme_grid_layout, this)
        initViews()
    }

    private fun initViews() {
        mTitle = findViewById<MyTextView>(ViewIds.item_grid_title)
        mSubTitle = findViewById<MyTextView>(ViewIds.item_grid_sub_title)
        mImage = findViewById<ImageView>(ViewIds.item_grid_title_image)
        mRecyclerView = findViewById<RecyclerView>(ViewIds.item_recycler_view)
        // With no item animator, notifyItemChanged from updateSelection redraws a row without a
        // change animation.
        mRecyclerView.itemAnimator = null
        // Two spans, and GridSpanLookup gives every item one span, so reasons fill two equal
        // columns row by row.
        gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.spanSizeLookup = GridSpanLookup()
        mRecyclerView.layoutManager = gridLayoutManager
        mRecyclerView.addItemDecoration(
            ImageItemDecoration(
                2,
                0f,
                ScreenUtils.dp2px(7.6f),
                ScreenUtils.dp2px(7.6f)
            )
        )
        mAdapter = ReasonAdapter()
        mRecyclerView.adapter = mAdapter
    }

    fun setReasons(list: List<ReportReasonItem>) {
        // An empty list is ignored, so the previously shown reasons stay.
        if (!DataUtils.isEmpty(list)) {
            mAdapter?.items?.clear()
            mAdapter?.items?.addAll(list)
            mAdapter?.notifyDataSetChanged()

            // With one reason, for example a list of size 1, that reason is marked selected and
            // updateSelection(true, it) fires the listener at once, with no user tap.
            if (list.size == 1) {
                list[0].isSelected = true
                mAdapter?.updateSelection(true, list[0])
            }
        }
    }

    override fun refreshTheme() {
        ThemeManager.getInstance().apply {
            setTextColor(mTitle, ColorRes2.milk_black33)
            setTextColor(mSubTitle, ColorRes2.milk_black99)
            setImageDrawable(mImage, DrawableIds.biz_report_select_required_icon)
        }
        // Rebinding calls ReasonItemView.bind, which reapplies each cell's theme colours and
        // background.
        mAdapter?.notifyDataSetChanged()
    }

    class GridSpanLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 1
        }
    }

    fun setItemSelectListener(listener: ReasonAdapter.OnItemSelectListener?) {
        mAdapter?.setListener(listener)
    }

    fun setTitle(value: String) {
        mTitle.text = value
    }
}
