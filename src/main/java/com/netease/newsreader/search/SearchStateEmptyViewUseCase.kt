/*
 * A search state view whose empty state, when shown, fills a two-column grid with one tappable
 * card per hot word from params. Cards typed "ai" get their own icon; a tap opens a chat page
 * through AppRouter with the encoded word and records an entrance event. Tapping any other card
 * sends event 301 to the hosting BaseFragment with the word, the EMPTY_REC click type and the
 * card's index. The grid is looked up under the root view saved in onInitView, so that must run
 * before the empty state is shown. The search empty title, image and layout are supplied as
 * defaults.
 */
package com.netease.newsreader.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import androidx.databinding.DataBindingUtil
import analytics.GalaxyReporter
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import com.netease.community.biz.AppRouter
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.search.api.ClickItemType
import com.netease.newsreader.search.api.bean.SearchWordEventBean
import app.databinding.ImageTitleBinding as SearchEmptyItemBinding
import app.util.res.dpToPxRounded
import java.net.URLEncoder
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.viper.ActionDispatcher
import xray.adapter.XRayManager
import xray.adapter.XRayConfig

class SearchStateEmptyViewUseCase(
    context: Context?,
    dispatcher: ActionDispatcher?
) : FeedStateViewUseCase(context, dispatcher) {


    /**
     * Holds the root only when it is a ViewGroup. Otherwise it stays null and no cards are built.
     */
    private var mEmptyView: ViewGroup? = null

    override fun buildXRay(config: XRayManager.Builder): XRayTarget {
        return config.setConfig(XRayConfig(6).addItemType(XRay.ListItemType.STAGGERED_FEED)).build()
    }

    override fun onInitView(rootView: View?) {
        super.onInitView(rootView)
        mEmptyView = if (rootView is ViewGroup) rootView else null
    }

    override fun setEmptyViewVisibility(visible: Boolean) {
        super.setEmptyViewVisibility(visible)
        if (visible) {
            val emptyLayout = mEmptyView?.findViewById<GridLayout>(ViewIds.state_view_grid)
            // The grid is cleared first so that showing the empty state again does not repeat the
            // cards.
            emptyLayout?.removeAllViews()
            // A null hotWords list builds no cards and leaves the cleared grid empty.
            params.hotWords?.forEachIndexed { i, word ->
                DataBindingUtil.inflate<SearchEmptyItemBinding>(LayoutInflater.from(context), LayoutRes2.news_base_state_search_empty_view_item, emptyLayout, false).apply {
                    title.text = word.word
                    if (word.type == "ai") {
                        image.setImageResource(DrawableIds.icon_search_empty_item_ai)
                        root.setOnClickListener {
                            AppRouter.openUrl(context, "exampleapp://nc.example/page?id=rn-ai-chat&query=" + URLEncoder.encode(word?.word) + "&from=" + URLEncoder.encode("无结果卡片", "UTF-8"))
                            GalaxyReporter.reportEntrance("ai对话_无结果卡片")
                        }
                    } else {
                        root.setOnClickListener {
                            (fragment as BaseFragment?)?.sendEventWithData(
                                301, SearchWordEventBean(
                                    word?.word,
                                    ClickItemType.EMPTY_REC,
                                    i
                                )
                            )
                        }
                    }
                    // two columns: screen width minus side paddings and the gap, halved
                    val lp = GridLayout.LayoutParams().apply {
                        // For example, with a 1080 px window at density 3: 32 dp is 96 px and 20
                        // dp is 60 px, so (1080 - 96 - 60) / 2 = 462 px per card.
                        width = (ScreenUtils.getWindowWidth(context) - 32.dpToPxRounded() - 20.dpToPxRounded()) / 2
                        bottomMargin = 14.dpToPxRounded()
                        // Odd indices form the right column and get the 8 dp gap as a left margin.
                        // Index 1 gets 24 px at density 3, while index 0 gets none.
                        if (i % 2 == 1) {
                            leftMargin = 8.dpToPxRounded()
                        }
                    }
                    // The item was inflated without attaching to a parent, so it joins the grid
                    // only here, with the computed params.
                    mEmptyView?.findViewById<ViewGroup>(ViewIds.state_view_grid)?.addView(root, lp)
                }
            }
        }
    }

    /**
     * The base parameters are kept, with the search-specific empty title and image laid on top.
     */
    override fun defaultParam(): FeedStateViewUseCase.StateViewParams {
        return super.defaultParam()
            .setEmptyTitleRes(ResourceIds.search_no_content)
            .setEmptyImageRes(DrawableIds.news_base_empty_img)
    }

    /**
     * This layout must contain the view with id state_view_grid, or setEmptyViewVisibility builds
     * no cards.
     */
    override fun getEmptyStateViewLayoutId(): Int {
        return LayoutRes2.news_base_state_search_empty_view_lay
    }

}
