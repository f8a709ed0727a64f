/*
 * Keeps a staggered list of draft cards in step with publishing. Events from the reader publish
 * manager move, insert, reload or remove cards, each matched by its local draft id or its doc id.
 * New card data is loaded through Core.task and applied to the adapter in the callback. Two
 * cache-provider keys add triggers: one removes a card by id, the other starts a pull refresh. All
 * three listeners are attached in onCreate and detached in onDestroy.
 */
package com.netease.community.modules.publish.draft

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.Core
import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.community.biz.feed.common.FeedStaggeredGridViewUseCase
import com.netease.community.biz.pc.DraftModel
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.publish.api.bean.ReaderRecommendBean
import com.netease.community.modules.publishnew.PublishManager as ReaderPublishManager
import com.netease.newsreader.support.Support
import app.feed.command.ListViewCommands
import app.feed.command.PullRefreshViewCommands
import app.listener.ChangeListener
import stats.reporter.NoOpEventReporter
import app.viper.ActionDispatcher
import app.viper.ViperRoute
import java.util.concurrent.Callable

@ViperRoute("ListView")
internal class DraftStaggeredGridViewUseCase(context: Context?, dispatcher: ActionDispatcher?) : FeedStaggeredGridViewUseCase(context, dispatcher) {

    /**
     * Handles publish progress by step. In reportCount, step 0 removes the matching card and step
     * 10 reloads it. In reportDetail, step 0 brings the card to the top or inserts it. Every
     * reportItem turns the refresh indicator on.
     */
    val publishLister = object : NoOpEventReporter<ReaderRecommendBean.ReaderPublishResultBean>() {

        override fun reportCount(businessId: String?, step: Int) {
            super.reportCount(businessId, step)
            when (step) {
                0 -> {
                    val draftBean = ReaderPublishManager.getInstance().getDraftBean(businessId);
                    removeDraftOfId(draftBean?.localDraftId, draftBean?.draftId)
                }
                10 -> {
                    val draftBean = ReaderPublishManager.getInstance().getDraftBean(businessId);
                    saveDraftById(draftBean?.localDraftId, draftBean?.draftId)
                }
            }
        }

        override fun reportDetail(businessId: String?, code: String?, msg: String?, step: Int, responseData: ReaderRecommendBean.ReaderPublishResultBean?) {
            super.reportDetail(businessId, code, msg, step, responseData)
            if (step == 0) {
                val draftBean = ReaderPublishManager.getInstance().getDraftBean(businessId);
                addDraftOfId(draftBean?.localDraftId, draftBean?.draftId)
            }
        }

        override fun reportItem(businessId: String?, responseData: ReaderRecommendBean.ReaderPublishResultBean?, step: Int) {
            super.reportItem(businessId, responseData, step)
            dispatchCommand(PullRefreshViewCommands.SetRefreshing, true)
        }
    }

    /**
     * Finds the first card whose localDraftId equals draftId or whose docid equals docId; a null
     * argument never matches, so when both are null nothing is found. For items [A, B, C] with C
     * matching, index 2 moves to 0, giving [C, A, B]. With no match, indexOfFirst gives -1 and the
     * card is built in the background, then inserted at 0.
     */
    private fun addDraftOfId(draftId: String?, docId: String?) {
        // 没有列表数据时按位置 0 处理
        val position = adapter?.items?.indexOfFirst {
            it is NewsItemBean && ((draftId != null && it.localDraftId == draftId) || (docId != null && it.docid == docId))
        } ?: 0

        if (position >= 0) {
            adapter?.moveItem(position, 0)
        } else {
            Core.task().call(Callable {
                ReaderPublishManager.getInstance().getNewsItem(draftId, docId)
            }).enqueue(object : ICallback<NewsItemBean> {
                override fun onSuccess(data: NewsItemBean?) {
                    data?.apply {
                        adapter?.insertItem(0, this)
                        //重新请求草稿箱数量
                        DraftModel.requestDraftTotalCount()
                        // The scroll and the possible full refresh run 100 ms later on the main
                        // looper, after the insert has been made.
                        Handler(Looper.getMainLooper()).postDelayed({
                            scrollToTopAndRefresh(this@DraftStaggeredGridViewUseCase)
                        }, 100)
                    }
                }

                override fun onFailure(failure: Failure?) {
                }
            })
        }
    }

    /**
     * An empty extraInfo is ignored. Otherwise extraInfo is compared with both localDraftId and
     * docid, and only the first matching card is removed. No match, or no adapter, gives -1 and
     * nothing changes.
     */
    var removeListener = ChangeListener<String> { key, currentValue, oldValue, extraInfo ->
        if (key == "key_remove_draft_by_id") {
            if (TextUtils.isEmpty(extraInfo)) return@ChangeListener
            var position = adapter?.items?.indexOfFirst {
                it is NewsItemBean && (it.localDraftId == extraInfo || it.docid == extraInfo)
            } ?: -1
            if (position >= 0) {
                adapter?.removeItem(position)
            }
        }
    }

    /**
     * Removes only the first card that matches either id, and asks DraftModel for a fresh total
     * count before removing it. If nothing matches, the count is not requested.
     */
    private fun removeDraftOfId(draftId: String?, docId: String?) {
        var position = adapter?.items?.indexOfFirst {
            it is NewsItemBean && ((draftId != null && it.localDraftId == draftId) || (docId != null && it.docid == docId))
        } ?: -1
        if (position >= 0) {
            //重新请求草稿箱数量
            DraftModel.requestDraftTotalCount()
            adapter?.removeItem(position)
        }

    }

    /**
     * Only the first matching card is reloaded. The card is captured before the async load and
     * its current index is looked up by identity in the callback (equals compares skipID only).
     */
    private fun saveDraftById(draftId: String?, docId: String?) {
        adapter?.items?.forEachIndexed { index, item ->
            if (item is NewsItemBean && ((draftId != null && item.localDraftId == draftId) || (docId != null && item.docid == docId))) {
                val b = item
                Core.task().call(Callable {
                    ReaderPublishManager.getInstance().getNewsItem(draftId, docId)
                }).enqueue(object : ICallback<NewsItemBean> {
                    override fun onSuccess(data: NewsItemBean?) {
                        data?.apply {
                            // If the card was removed or replaced before the load finished, the
                            // identity lookup gives -1 and the result is dropped. Otherwise the
                            // loaded card replaces it and then moves to the top.
                            val position = adapter?.items?.indexOfFirst { it === b } ?: -1
                            if (position >= 0) {
                                adapter?.setItem(position, this)
                                adapter?.moveItem(position, 0)
                                dispatchCommand(ListViewCommands.ScrollToPosition, 0)
                            }
                        }
                    }

                    override fun onFailure(failure: Failure?) {
                    }
                })
                // Because forEachIndexed is inline, this return leaves saveDraftById itself, not
                // just the lambda, so the scan stops after the first match.
                return;
            }
        }
    }

    /**
     * Always scrolls to index 0; the full refresh runs only when the adapter holds exactly one
     * data item.
     */
    private fun scrollToTopAndRefresh(dsgvuc: DraftStaggeredGridViewUseCase) {
        dsgvuc.dispatchCommand(ListViewCommands.ScrollToPosition, 0)
        if (dsgvuc.adapter != null && dsgvuc.adapter!!.dataCount == 1) {
            // 首个新增草稿，由空态变成第一个正常的列表项时整体刷新
            dsgvuc.adapter?.notifyDataSetChanged()
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<*> = DraftListAdapter(dispatcher)

    /**
     * With a null adapter the comparison is null == 0, which is false, so a missing adapter counts
     * as not empty.
     */
    override fun isAdapterEmpty(): Boolean = adapter?.dataCount == 0

    /**
     * onDestroy removes these listeners by passing the same instances. removeListener and
     * interactiveGameListener must therefore not be reassigned in between, or the old ones stay
     * attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ReaderPublishManager.getInstance().addPublishListener(publishLister)
        Support.getInstance().getCacheProvider().addListener("key_remove_draft_by_id", removeListener)
        Support.getInstance().getCacheProvider().addListener("KEY_INTERACTIVE_GAME", interactiveGameListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        ReaderPublishManager.getInstance().removePublishListener(publishLister)
        Support.getInstance().getCacheProvider().removeListener("key_remove_draft_by_id", removeListener)
        Support.getInstance().getCacheProvider().removeListener("KEY_INTERACTIVE_GAME", interactiveGameListener)
    }

    /**
     * Any change under KEY_INTERACTIVE_GAME shows the refresh indicator; the values passed are
     * ignored.
     */
    var interactiveGameListener = ChangeListener<Any> { key, _, _, _ ->
        if ("KEY_INTERACTIVE_GAME" == key) {
            dispatchCommand(PullRefreshViewCommands.SetRefreshing, true)
        }
    }
}
