/*
 * Renders a ranking recommendation row in search results. setData2 themes the icon and divider,
 * joins a localized rank prefix, " · " and the item's word into one label, and shows a formatted
 * count. The label is highlighted by wrapping it in a new SearchRecommendItemBean and passing it
 * with RankHighlighter to TextSpanUtils, which gets the tags, colour and text to scan from it.
 */
package search2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.card.holder.BaseViewHolder
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.res.applyThemeBackgroundColor
import app.res.applyThemeImageRes
import app.text2.StringUtils
import highlight.ReaderDataAdapterBase
import com.netease.newsreader.search.api.bean.SearchRecommendItemBean
import glide.mediastore.ImageSession
import newslist.TextSpanUtils

class SearchRankViewHolder(
        requestManager: ImageSession,
        parent: ViewGroup
) : BaseViewHolder<SearchRecommendItemBean>(requestManager, parent, LayoutRes2.biz_plugin_search_recommend_rank_item) {

    override fun setData2(itemData: SearchRecommendItemBean?) {
        super.setData2(itemData)
        if (itemData == null) {
            return
        }
        val icon: ImageView = findView(ViewIds.search_recommend_rank_icon) as ImageView
        val label: TextView = findView(ViewIds.search_recommend_rank_label) as TextView
        val count: TextView = findView(ViewIds.search_recommend_rank_count) as TextView
        val divider: View = findView(ViewIds.search_recommend_rank_divider)

        icon.applyThemeImageRes(DrawableIds.biz_search_rank_icon)
        divider.applyThemeBackgroundColor(ColorRes2.dividing_line)

        // For example, a word of "X <em>Y</em>" yields "prefix · X <em>Y</em>", keeping the tags
        // for highlighting; a null word leaves "prefix · ".
        val label2 = context2.getString(ResourceIds.biz_search_recommend_rank_label) + " · " + itemData.word.orEmpty()
        label.apply {
            // Wrapping the label in a new bean makes getText see the full label while leaving the
            // bound item untouched.
            TextSpanUtils.highlightSpans(this, SearchRecommendItemBean().apply {
                word = label2
            }, RankHighlighter())
        }
        // The raw count is formatted by StringUtils.formatCount before being inserted into the
        // localized string.
        count.text = context2.getString(ResourceIds.biz_search_recommend_rank_count, StringUtils.formatCount(itemData.count))
    }

    /**
     * Supplies <em> and </em> as tags and a yellow theme colour, and reads the text from the
     * bean's word, using an empty string when it is null.
     */
    private class RankHighlighter : ReaderDataAdapterBase<SearchRecommendItemBean>() {

        override fun getHighlightEndTag(itemData: SearchRecommendItemBean): String {
            return "</em>"
        }

        override fun getHighlightStartTag(itemData: SearchRecommendItemBean): String {
            return "<em>"
        }

        override fun getHighlightColor(itemData: SearchRecommendItemBean): Int {
            return ColorRes2.bee_dark_Medium_Yellow
        }

        override fun getText(itemData: SearchRecommendItemBean): String {
            return itemData.word.orEmpty()
        }
    }
}
