/*
 * Shows the top of a collection ranking list, at most three rows. Each bind clears the container
 * and creates a fresh ListEvaLibRankItemView per entry, binding it before adding it.
 */
package com.netease.community.biz.feed.view

import android.content.Context
import android.util.AttributeSet
import res.AppLayouts
import app.res.ViewIds
import app.touch.ViewUtils
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.square.bean.RankInfo
import com.netease.newsreader.common.base.view.ThemeLinearLayout

/**
 * 印象典藏榜单，最多显示到第三名
 */
class ListEvaLibRankView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ThemeLinearLayout(context, attrs, defStyleAttr) {

    private var listContainer: ThemeLinearLayout

    init {
        inflate(this.context, AppLayouts.biz_list_evalib_rank_view_layout, this)
        listContainer = findViewById(ViewIds.rank_list_container)
    }

    fun bindRankList(itemList: List<RankInfo>?) {
        // The view shows itself and rebuilds only when DataUtils.valid accepts the list; otherwise
        // the existing children and visibility stay unchanged.
        if (DataUtils.valid(itemList) && listContainer != null) {
            ViewUtils.show(this)
            listContainer.removeAllViews()

            // With seven entries, only indices 0 to 2 are built.
            val rankCount = minOf(itemList?.size ?: 0, 3)
            for (index in 0 until rankCount) {
                val view = ListEvaLibRankItemView(context).apply {
                    bindRankInfo(itemList?.get(index))
                }
                listContainer.addView(view)
            }
        }
    }
}
