/*
 * Pairs a TopicSearchItemListView with a loading view inside one inflated layout. showLoading
 * hides the list, shows the loader and clears any shown topics. search forwards to searchTopics
 * with hasCommand set to true, and its response callback swaps the two views back.
 * setHashTagTopicManager hands the manager straight to the inner list, where it can skip the
 * request.
 */
package com.netease.community.modules.publishnew.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.community.modules.publishnew.topic.HashTagTopicManager
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.publishnew.topic.bean.TopicRecommendParams

class PublishTopicListView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {
    lateinit var listView: TopicSearchItemListView
    lateinit var loadingView: View
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    init {
        // initViews must run after inflate, since both lateinit fields are looked up among the
        // inflated children.
        inflate(context, LayoutRes2.biz_publish_topic_list_view, this)
        initViews()
    }

    fun initViews() {
        listView = findViewById<TopicSearchItemListView>(ViewIds.list_view)
        loadingView = findViewById<View>(ViewIds.list_loading)
    }

    fun setHashTagTopicManager(manager: HashTagTopicManager?) {
        listView.hashTagTopicManager = manager
    }

    fun showLoading() {
        listView.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        // mAdapter stays null until the inner list has shown topics once, so this clear does
        // nothing on the first load.
        listView.mAdapter?.setTopics(emptyList())
    }

    fun search(
        key: String?,
        params: TopicRecommendParams?,
        holderLayout: Int?,
        selectTopicView: TopicSelectionListener?
    ) {

        // The callback also runs when the manager skips the request, so the loader is hidden in
        // that case too.
        listView.searchTopics(
            searchKey = key,
            params = params,
            hasCommand = true,
            selectTopicView = selectTopicView,
            holderLayoutId = holderLayout,
        ) {
            // 请求返回后显示列表，隐藏加载视图
            listView.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
        }
    }
}
