/*
 * Base grid for hive tabs that reacts to highlight feedback sent through the cache provider.
 * onInitView registers the listener and reads the hive code and tab type, and onDestroyView
 * unregisters it. For feedback whose title contains the hive code, the list entry is found by
 * skipId. On the highlight tab, hiveHighlight feedback removes that entry. Otherwise the entry's
 * stored options are relabelled.
 */
package com.netease.community.biz.feed.hiveChild

import android.content.Context
import android.view.View

import com.netease.community.biz.feed.common.FeedStaggeredGridViewUseCase
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.support.Support

import app.feed.command.ListDataCommands
import app.feed.command.LocalLoadCommands
import app.viper.ActionDispatcher

open class HiveHighlightStaggeredGridViewUseCase constructor(
    context: Context?,
    dispatcher: ActionDispatcher?
) : FeedStaggeredGridViewUseCase(context, dispatcher) {
    /**
     * Set in onInitView; it is empty when the argument is missing, and an empty code matches every
     * title. It is null before init, which makes onListenerChange ignore feedback.
     */
    var hiveCode: String? = null
    var tabType: String? = null

    override fun onDestroyView() {
        Support.getInstance().cacheProvider.removeListener("KEY_HIVE_HIGHLIGHT_ITEM_LISTENER", this)
        super.onDestroyView()
    }

    override fun onInitView(rootView: View?) {
        super.onInitView(rootView)
        Support.getInstance().cacheProvider
            .addListener("KEY_HIVE_HIGHLIGHT_ITEM_LISTENER", this)
        tabType = arguments?.getString("Bundle_Key_Tab_Type", "")
        hiveCode = arguments?.getString("Bundle_Key_Hive_Code", "")
    }

    override fun onListenerChange(
        key: String?,
        type: Int,
        code: Int,
        o: Any?
    ) {
        super.onListenerChange(key, type, code, o)
        if (key == "KEY_HIVE_HIGHLIGHT_ITEM_LISTENER" && o is Pair<*, *>) {
            val bean = o.second as NewsItemBean?
            val negativeFeedbackBean = o.first as DalvetixDataItemBean?
            if (negativeFeedbackBean != null && bean != null && hiveCode != null && negativeFeedbackBean.title
                .contains(hiveCode!!)
            ) {
                var newsItemBean: IListBean? = null
                // Stay null and -1 if no item shares the skipId; with several matches the last one
                // wins.
                var removedIndex = -1
                adapter?.items?.let { mutableList ->
                    for ((index, item) in mutableList.withIndex()) {
                        if (item is NewsItemBean) {
                            if (bean.skipId == item.skipId) {
                                newsItemBean = item
                                removedIndex = index
                            }
                        }
                    }
                }
                // Removal needs both the highlight tab and hiveHighlight feedback; any other mix,
                // e.g. hiveUnHighlight on that tab, falls to the relabel branch.
                if ("highlight" == tabType && negativeFeedbackBean.type == "hiveHighlight") {
                    // The database row is deleted before the list item at removedIndex is removed
                    // and the list updated.
                    dispatcher?.dispatchWithParam(LocalLoadCommands.DeleteDbNewsItem, newsItemBean as NewsItemBean?)
                    dispatcher?.dispatchWithParam(
                        ListDataCommands.ListDataRemoveItemAndUpdate,
                        removedIndex
                    )
                } else {
                    feedVM?.clearPosition()
                    val dalveTixData = (newsItemBean as NewsItemBean?)?.dalveTixDataList
                    // Subkeys of every dalvetix entry are gathered, and each hiveHighlight or
                    // hiveUnHighlight option is changed on the same object. For example, a
                    // hiveUnHighlight option becomes hiveHighlight after hiveHighlight feedback.
                    val hiveNegative: MutableList<DalvetixDataItemBean> = ArrayList<DalvetixDataItemBean>()
                    if (dalveTixData != null) {
                        for (dalveTixDatum in dalveTixData) {
                            val subkeys: List<DalvetixDataItemBean> =
                                dalveTixDatum?.subkeys ?: emptyList()
                            hiveNegative.addAll(subkeys)
                        }
                        for (item in hiveNegative) {
                            if (item?.type == "hiveUnHighlight" || item?.type == "hiveHighlight") {
                                item.type = negativeFeedbackBean.type
                                item.title = negativeFeedbackBean.title
                            }
                        }
                    }
                }
            }
        }
    }
}
