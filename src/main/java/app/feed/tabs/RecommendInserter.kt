/*
 * Inserts a freshly published recommendation into a feed list as a local fake item.
 * RecommendInserter creates one PublishResultListener, and register and unregister add it to and
 * remove it from the publish manager, so the two calls should be made as a pair. On each success
 * callback, the listener filters the result and marks it fake. It then either replaces the last
 * list item with the same recommendId or puts the new item first. Afterwards it sets the header
 * when the list was empty, notifies the fragment and scrolls the list to the top.
 */
package app.feed.tabs

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.base.feed.NewsAppFeedFragment
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.publish.api.bean.ReaderRecommendBean.ReaderPublishResultBean
import com.netease.community.modules.publishnew.PublishManager as ReaderPublishManager
import com.netease.newsreader.common.base.list.IListBean
import adapter.ListAdapter2
import newsfeed.adapter.HeaderNewsListAdapter
import app.feed.command.StateViewCommands
import stats.reporter.NoOpEventReporter

/**
 * The default filter accepts every publish result, so only callers that pass their own filter can
 * reject results.
 */
class RecommendInserter(recyclerView: RecyclerView?, adapter: ListAdapter2<IListBean?, IListBean?>?, fragment: Fragment?, fakeFilter: PublishFilter? = object : PublishFilter {
    override fun shouldAccept(publishData: ReaderPublishResultBean): Boolean = true
}) {

    // Built once, so the same instance is passed to both addPublishListener and
    // removePublishListener.
    private val listener = PublishResultListener(fakeFilter, adapter, fragment, recyclerView)

    fun register() {
        ReaderPublishManager.getInstance().addPublishListener(listener)
    }

    fun unregister() {
        ReaderPublishManager.getInstance().removePublishListener(listener)
    }

    interface PublishFilter {
        fun shouldAccept(publishData: ReaderPublishResultBean): Boolean
    }

    class PublishResultListener(
        private val filter: PublishFilter?,
        private val adapter: ListAdapter2<IListBean?, IListBean?>?,
        private val fragment: Fragment?,
        private val recyclerView: RecyclerView?
    ) : NoOpEventReporter<ReaderPublishResultBean>() {

        override fun onSuccess(
            key: String?,
            responseData: ReaderPublishResultBean?,
            draftType: Int
        ) {
            // 1. 基础验证：草稿类型、预约发布、数据验证
            if (draftType != 0 || (responseData != null && responseData.isScheduledPublish)) return
            val publishData = responseData ?: return
            val clientData = publishData.recommendDetail ?: return

            // 2. 局部引用
            val localFilter = filter
            val localAdapter = adapter
            val localFragment = fragment
            val localList = recyclerView

            // A null filter means every result that passed the checks above is accepted.
            if (localFilter != null && !localFilter.shouldAccept(publishData)) return

            // 3. 标记为本地发布成功的假数据
            clientData.fake = true

            // 4. 获取当前列表数据
            val oldData = localAdapter?.getItems() ?: return
            // Captured before the list is changed, because step 7 must know whether the list was
            // empty before this insert.
            val oldIsEmpty = oldData.isEmpty()

            // 5. 查找 recommendId 相同的已有数据
            val sameOldData = mutableListOf<IListBean>()
            for (bean in oldData) {
                // The cast requires every list item to be a NewsItemBean; an item of any other
                // type throws ClassCastException here.
                if ((bean as NewsItemBean).recommendId == clientData.recommendId) {
                    sameOldData.add(bean)
                }
            }

            // 6. 取最后一个相同项的位置（优先替换）
            val replaceIndex = if (sameOldData.isNotEmpty()) {
                // For example, if positions 1 and 4 hold items with the same recommendId, the last
                // match at position 4 is replaced, assuming indexOf finds that bean by equality.
                oldData.indexOf(sameOldData.last())
            } else -1

            if (replaceIndex >= 0) {
                localAdapter.setItem(replaceIndex, clientData)
            } else {
                // 否则插入到列表首位
                val result = mutableListOf<IListBean?>()
                result.add(clientData)
                // The new item goes first, so an old list [a, b] becomes [new, a, b].
                result.addAll(oldData)

                localAdapter.setItems(result, true)
            }

            // 7. 列表原为空时设置头部推荐
            if (oldIsEmpty) {
                if (localAdapter is HeaderNewsListAdapter) {
                    localAdapter.recommendHeader = clientData
                }
            }

            // 8. 通知 Fragment 数据已动态添加
            if (localFragment is NewsAppFeedFragment) {
                localFragment.dispatchAction(StateViewCommands.DynamicAddData, null)
            }

            // 9. 滚动到顶部
            localList?.post {
                localList.scrollToPosition(0)
            }

        }

    }

}
