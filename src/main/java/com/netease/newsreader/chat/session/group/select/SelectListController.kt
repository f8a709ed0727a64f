package com.netease.newsreader.chat.session.group.select

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes2
import app.res.ViewIds
import app.util.res.dpToPxRounded
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.modules.publishnew.PublishHelper
import ui.index.IndexDecoration

/**
 * Sets up the select list RecyclerView: adapter, index decoration,
 * scroll listener and footer margins.
 */
@StabilityInferred(parameters = 0)
class SelectListController(
    private val recyclerView: RecyclerView,
    private val listAdapter: ShareMixedListAdapter,
) {

    /**
     * Stays null until setup runs; updateListData before that skips the index tags but still fills
     * the adapter.
     */
    private var decoration: IndexDecoration? = null

    /**
     * Create and configure an IndexDecoration.
     * @param context used as the constructor context for IndexDecoration
     * @return the configured IndexDecoration
     */
    private fun createDecoration(context: Context): IndexDecoration {
        val d = IndexDecoration(context, emptyList())
        d.setHeaderHeight(DensityUtils.dp2px(40f).toInt())
        d.setTextPadding(DensityUtils.dp2px(10f).toInt())
        d.setTitleLeft(DensityUtils.dp2px(18f).toInt())
        d.setTextColor(ColorRes2.bee_Black99)
        decoration = d
        return d
    }

    /**
     * Adjust footer margins for a root view: set bottom_view top margin and
     * share_button bottom margin.  Call with the page's root view.
     */
    fun adjustFooterMargins(rootView: View?) {
        rootView?.findViewById<View>(ViewIds.bottom_view)?.let { view ->
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                val lp = view.layoutParams as ViewGroup.MarginLayoutParams
                // A negative top margin pulls bottom_view 12dp up over the view above it. It is
                // only applied when the params support margins.
                lp.topMargin = DensityUtils.dp2px(-12f).toInt()
            }
        }
        val shareBtnLp = rootView?.findViewById<View>(ViewIds.share_button)?.layoutParams
        (shareBtnLp as? ViewGroup.MarginLayoutParams)?.bottomMargin = 16.dpToPxRounded()
    }

    /**
     * Full RecyclerView + adapter + decoration setup.
     * @param activity the host activity for [ScrollListener] to hide keyboard on scroll
     */
    fun setup(activity: FragmentActivity?) {
        val rv = recyclerView
        // A null activity falls back to the application context for the decoration only; the
        // layout manager uses the RecyclerView's own context.
        val ctx = activity ?: Core.context()
        rv.addItemDecoration(createDecoration(ctx))
        val layoutManager = LinearLayoutManager(rv.context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = layoutManager
        rv.adapter = listAdapter
        rv.addOnScrollListener(ScrollListener(activity))
    }

    /**
     * Update decoration items and submit data to the adapter.
     */
    fun updateListData(listData: List<IUserSelectWithKind>) {
        decoration?.let { deco ->
            val items = ArrayList<PlaceholderTagData>()
            if (listAdapter.getHeaderData() != null) {
                // An empty tag stands in for the header, so the tag list starts at the same offset
                // as the adapter rows when header data is set.
                items.add(PlaceholderTagData(""))
            }
            listData.forEach { bean ->
                if (bean is ShareMixedFooterData<*>) {
                    val type = bean.type
                    if (type is KindNamed) {
                        items.add(PlaceholderTagData(type.kindName))
                        // A footer whose type is KindNamed takes that kind's name as its tag and
                        // skips the ShareMixedItem check. Entries that are neither get no tag.
                        return@forEach
                    }
                }
                if (bean is ShareMixedItem && (bean.item.userInfo != null || bean.item.groupInfo != null)) {
                    val name = bean.type.kindName
                    items.add(PlaceholderTagData(name))
                }
            }
            deco.setItems(items)
        }
        // Redraws so the decoration paints with the new tags.
        recyclerView.invalidate()
        // Each ShareMixedItem is unwrapped to its userInfo, or else its groupInfo. When both are
        // null it is dropped from the adapter, and no tag was added for it above.
        listAdapter.setItems(
            listData.mapNotNull {
                when (it) {
                    is ShareMixedItem -> it.item.userInfo ?: it.item.groupInfo
                    else -> it
                }
            },
            true,
        )
    }

    /**
     * Scroll listener that hides the keyboard when the scroll state changes.
     */
    class ScrollListener(private val activity: FragmentActivity?) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Runs on every state change, idle included. The activity may be null here.
            PublishHelper.hideKeyboard(activity)
        }
    }
}
