/*
 * One row of the collection ranking: an icon, the ranking name and a participation line, inflated
 * from its own layout at construction. bindRankInfo accepts null, and then passes a null icon to
 * loadImage and sets the name text to null.
 */
package com.netease.community.biz.feed.view

import android.content.Context
import android.util.AttributeSet
import res.AppLayouts
import app.res.ViewIds
import app.text2.StringUtils
import com.netease.community.biz.square.bean.RankInfo
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ThemeRelativeLayout
import com.netease.newsreader.common.base.view.image.NTESImageView2

/**
 * 印象典藏榜单item
 */
class ListEvaLibRankItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeRelativeLayout(context, attrs, defStyleAttr) {

    private var rankIcon: NTESImageView2
    private var rankName: MyTextView
    private var joinNumText: MyTextView

    init {
        inflate(this.context, AppLayouts.biz_list_evalib_rank_item_layout, this)
        rankIcon = findViewById(ViewIds.rank_icon)
        rankName = findViewById(ViewIds.rank_name)
        joinNumText = findViewById(ViewIds.rank_join_num)
    }

    fun bindRankInfo(itemData: RankInfo?) {
        rankIcon.loadImage(itemData?.icon)

        rankName.text = itemData?.rankingTabName
        // A missing count is treated as 0, which shows the fallback prompt. Any positive count,
        // e.g. 1200, is formatted by StringUtils.formatCount and followed by the participation
        // suffix.
        val joinPersonNum = itemData?.joinPersonNum ?: 0L
        joinNumText.text = if (joinPersonNum > 0L){
            "${StringUtils.formatCount(joinPersonNum)}人参与"
        } else {
            "等你来评"
        }
    }
}
