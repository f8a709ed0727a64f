/*
 * Shows a "guess you want to search" row, inflating one of three layouts chosen by the searchStyle
 * attribute at construction. bind hides the row for missing data; otherwise it sets the prefix and
 * keyword, reports a show, and wires a click that opens search and reports the click. keyword and
 * trackKey are written by bind and read by the click handler.
 */
package com.netease.community.biz.reader.detail.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import analytics.GalaxyReporter
import res.AppLayouts
import app.res.StyleableIds
import app.res.ViewIds
import com.netease.community.biz.reader.detail.beans.SuggestedSearchBean
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.search.SearchNavigator

/**
 * 笔记详情页的猜你想搜组件
 */
@StabilityInferred(parameters = 0)
class SuggestedSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    data class TrackParams(
        val rid: String? = null,
        val from: String? = null,
        val fromId: String? = null,
    )

    private var keyword: String? = null
    private var trackKey: String? = null

    private var rootLayout: LinearLayout? = null
    private var prefixText: MyTextView? = null
    private var keywordText: MyTextView? = null

    init {
        // searchStyle defaults to 0, and unknown values fall back to the image layout. The layout
        // is fixed at construction, so a different style needs a new view.
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, StyleableIds.SuggestedSearchView, 0, 0)
        val searchStyle = typedArray.getInt(StyleableIds.SuggestedSearchView_searchStyle, 0)
        typedArray.recycle()
        val layoutResId = when (searchStyle) {
            0 -> AppLayouts.view_suggested_search_rec_image
            1 -> AppLayouts.view_suggested_search_rec_video
            2 -> AppLayouts.view_suggested_search_rec_comment
            else -> AppLayouts.view_suggested_search_rec_image
        }

        LayoutInflater.from(context).inflate(layoutResId, this, true)
        // These are nullable and used through safe calls, so a layout missing an id leaves that
        // part unset instead of throwing.
        rootLayout = findViewById(ViewIds.suggested_search_root)
        prefixText = findViewById(ViewIds.ssv_text_prefix)
        keywordText  = findViewById(ViewIds.ssv_keyword)
    }

    fun bind(bean: SuggestedSearchBean?, trackParams: TrackParams?) {
        // The view is hidden and its click removed when bean is null or shouldShow returns false,
        // so a reused view cannot open a stale search.
        if (bean == null || !bean.shouldShow()) {
            visibility = GONE
            rootLayout?.setOnClickListener(null)

            return
        }
        visibility = VISIBLE

        keyword = bean.keyword
        // In Kotlin string concatenation, null becomes "null". A null text with keyword k gives
        // "null_k", although the shown prefix falls back to the default text.
        trackKey = bean.text+"_"+bean.keyword

        prefixText?.text = bean.text ?: "猜你想搜"
        keywordText?.text = bean.keyword

        rootLayout?.setOnClickListener {
            // With a null keyword, the click neither navigates nor reports.
            val keywordStr = keyword ?: return@setOnClickListener
            SearchNavigator.openSearch(context, keywordStr, "笔记猜你想搜", "", "")

            trackParams?.let {
                GalaxyReporter.reportEntryClickWithFrom(
                    trackKey,
                    "",
                    it.rid,
                    it.from,
                    it.fromId
                )
            }
        }

        trackParams?.let {
            GalaxyReporter.reportEntryShowWithFrom(trackKey, "", it.rid, it.from, it.fromId)
        }
    }
}
