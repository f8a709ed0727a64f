/*
 * Lists the motifs the user has joined, keeps the pinned ones in joinedMotifIds and answers
 * isMotifPinned from that set. In onCreate it registers with the shared cache provider for pin
 * changes and follow-status changes, and onDestroy must unregister it with the same keys. A pin
 * moves the motif to the front and scrolls to the top, an unpin moves it to just after the
 * remaining pinned motifs, and an unfollow removes it. Every resume requests page 1 again, and any
 * response that arrives replaces the pinned set.
 */
package com.netease.community.biz.reader.community.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.cm.core.Core
import app.R
import com.netease.community.biz.reader.community.bean.MotifCategory
import actionbar.createTitleBar
import com.netease.community.modules.follow.follow_api.bean.SubjectFollowResultBean
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import topbar.SectionBuilder
import com.netease.newsreader.common.bean.CommonHeaderData
import com.netease.newsreader.common.bean.ugc.MotifInfo
import com.netease.newsreader.support.Support
import follow.status.FollowStatusUtils
import motifadapter.JoinedMotifAdapter
import motifholder.JoinedMotifHolder
import adapter.ListAdapter2
import app.refresh.RefreshState
import app.refresh.TimedRefreshState

@StabilityInferred(parameters = 0)
class MyJoinedMotifCategoryListFragment : BaseMotifCategoryListFragment<String>(),
    JoinedMotifHolder.Callback {

    override fun createDataAdapter(): ListAdapter2<MotifInfo, CommonHeaderData<String>> {
        return JoinedMotifAdapter(tracker, this)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        setPullRefreshEnabled(false)
    }

    private var hasHeader = false

    private var joinedMotifIds: MutableSet<String> = mutableSetOf<String>()

    companion object {
        private var TAG = MyJoinedMotifCategoryListFragment::class.java.simpleName

        // A set-top event whose id equals this value pins the motif; any other id unpins it.
        private var setTopEventType = 1

        private fun scrollToJoinedEnd(that: MyJoinedMotifCategoryListFragment) {
            // Adapter positions run one ahead of item indices, as in the notifyItemChanged(index +
            // 1) calls, so this targets the first motif after the pinned ones.
            that.recyclerView.smoothScrollToPosition(that.joinedMotifIds.size + 1)
        }

        private fun scrollToMotifPosition(that: MyJoinedMotifCategoryListFragment, position: Int) {
            // Moves rather than scrolls: the item at position becomes the first item.
            that.getAdapter().moveItem(position, 0)
        }

        private fun scrollToTop(that: MyJoinedMotifCategoryListFragment) {
            // Scrolls up by the current offset, which brings the list back to its start.
            that.recyclerView.smoothScrollBy(
                0,
                -that.recyclerView.computeVerticalScrollOffset()
            )
        }
    }

    override fun bindAdapterData(
        adapter: ListAdapter2<MotifInfo, CommonHeaderData<String>>?,
        response: MotifCategory?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {
        // The base call updates the items first, so the footer check below sees the new list.
        super.bindAdapterData(adapter, response, isRefresh, isNetResponse)
        if (isRefresh) {
            // The set is replaced whenever a response arrives. A null or empty list clears the
            // previous pins.
            if (response != null) {
                joinedMotifIds.clear()
                response.topMotifId?.let { joinedMotifIds.addAll(it) }
            }
        }
        // Header data is set only when the adapter has items, and the custom text is added only
        // when the arguments asked for a header.
        val showFooter =
            adapter != null && adapter.getItems() != null && !adapter.getItems().isEmpty()
        if (showFooter) {
            val commonHeaderData = CommonHeaderData<String>()
            if (getHasHeader()) {
                commonHeaderData.setCustomHeaderData(Core.context().getString(R.string.biz_follow_subject_more))
            }
            adapter?.setHeaderData(commonHeaderData)
        }
    }

    fun getHasHeader(): Boolean {
        return hasHeader
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Missing arguments or a missing key both give false.
        hasHeader = arguments?.getBoolean("KEY_PARAMS_HAS_HEADER", false) ?: false
        Support.getInstance().getCacheProvider().addListener("key_motif_set_top", this)
        Support.getInstance().getCacheProvider().addListener("key_follow_status_changed", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Support.getInstance().getCacheProvider().removeListener("key_motif_set_top", this)
        Support.getInstance().getCacheProvider().removeListener("key_follow_status_changed", this)
    }

    /**
     * 加入数据
     */
    fun addJoinedMotif(motifId: String) {
        // A motif that is already pinned is ignored. A motif that is not in the list is still
        // added to the set, but nothing moves.
        if (joinedMotifIds.contains(motifId)) {
            return
        }
        joinedMotifIds.add(motifId)
        var index = 0
        //用循环来找到索引值
        for (item in getAdapter().getItems()) {
            if (TextUtils.equals(motifId, item.getId())) {
                // The 200 and 400 ms delays put the steps in order: the row redraws, then it moves
                // to the front, then the list scrolls to the top.
                getAdapter().notifyItemChanged(index + 1)
                //添加滑动到对应位置
                recyclerView.postDelayed({ scrollToMotifPosition(this, index) }, 200)
                //向上滑动到顶部
                recyclerView.postDelayed({ scrollToTop(this) }, 400)
                break
            }
            index += 1
        }

    }

    override fun createCacheStrategy(refreshKey: String?): RefreshState {
        return TimedRefreshState(refreshKey)
    }

    /**
     * 移除对应的专题
     */
    fun removeJoinedMotif(motifId: String) {
        if (joinedMotifIds.contains(motifId)) {
            joinedMotifIds.remove(motifId)
        }
        var index = 0
        //用循环来找到索引值
        for (item in getAdapter().getItems()) {
            if (TextUtils.equals(motifId, item.getId())) {
                getAdapter().notifyItemChanged(index + 1)
                // After the removal, the set's size is the number of motifs still pinned, so the
                // item lands just after them. With three pinned, unpinning the first moves it to
                // index 2.
                getAdapter().moveItem(index, joinedMotifIds.size)
                recyclerView.postDelayed({ scrollToJoinedEnd(this) }, 200)
                break
            }
            index++
        }
    }

    /**
     * 重新刷新
     */
    fun reloadList() {
        requestData(true)
    }

    override fun retryLoad() {
        // A retry also starts again from page 1.
        reloadList()
    }


    override fun isMotifPinned(motifId: String): Boolean {
        return joinedMotifIds.contains(motifId)
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? {
        return StateViewController(
            viewStubInRoot,
            R.drawable.news_base_empty_img,
            R.string.biz_commnunity_my_joined_motif_empty,
            0,
            null
        )
    }


    /**
     * 取消关注后，自动移除对应专题。
     */
    fun removeMotifItem(id: String?) {

        var index = 0
        for (item in getAdapter().getItems()) {
            if (TextUtils.equals(id, item.getId())) {
                // Only the first item with a matching id is removed.
                getAdapter().removeItem(index)
                break
            }
            index++
        }
        if (getAdapter().getItems().size == 0) {
            updateEmptyView(true)
        }
    }


    override fun onListenerChange(type: String?, id: Int, taskId: Int, data: Any?) {
        super.onListenerChange(type, id, taskId, data)
        if (type == "key_motif_set_top") {
            // Data that is not a String is ignored.
            if (data is String) {
                if (id == setTopEventType) {
                    addJoinedMotif(data)
                } else {
                    removeJoinedMotif(data)
                }
            }
        } else if (type == "key_follow_status_changed") {
            if (data is SubjectFollowResultBean)
                // A missing status is read as 0 before the check.
                if (!FollowStatusUtils.isFollowed(data.result?.favStatus ?: 0)) {
                    removeMotifItem(data.result?.favTopicId)
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 on every resume, including the first one.
        reloadList()
    }

    override fun loadLocalData(): MotifCategory? {
        return null
    }

    override fun createTopBar(): SectionBuilder = createTitleBar(this, R.string.biz_pc_follow_motif)
}
