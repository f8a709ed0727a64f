/*
 * Shows recommended topics in a horizontal RecyclerView with no item animator, backed by a
 * TopicRecommendAdapter whose item clicks go to onTopicClick. updateList hands the adapter a fresh
 * copy of the list and defers itself while a layout pass is running. Once the diff is committed,
 * it refreshes the spacing decoration and can scroll back to the start. applyRightPadding shows or
 * hides a padding background together with the list's right padding.
 */
package com.netease.community.modules.publishnew.topic.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.DimenIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.touch.ViewUtils
import app.util.res.dpToPxRounded
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import topic.select.TopicRecommendAdapter

class RecommendTopicListView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val ITEM_SPACING = 8
        private const val TAG = "RecommendTopicListView"
    }

    lateinit var recyclerView: RecyclerView
    lateinit var paddingBg: View
    /**
     * The lambda reads onTopicClick at click time, so a callback assigned after construction still
     * works; while it is null, clicks do nothing.
     */
    private val adapter = TopicRecommendAdapter { topic ->
        onTopicClick?.invoke(topic)
    }
    var onTopicClick: ((SelectTopicBean) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        inflate(context, LayoutRes2.biz_publish_recommend_topic_list_view, this)
        initViews()
    }

    fun initViews() {
        recyclerView = findViewById<RecyclerView>(ViewIds.recyclerViewRecommendTopicList)
        paddingBg = findViewById<View>(ViewIds.paddingBg)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // Only items before the last get a gap: with 3 items, positions 0 and 1 get 8dp on
                // the right and position 2 gets none. Views without an adapter position get none.
                if (position != RecyclerView.NO_POSITION && position < adapter.itemCount - 1) {
                    outRect.right = ITEM_SPACING.dpToPxRounded()
                }
            }
        })
    }

    fun applyRightPadding(show: Boolean) {
        ViewUtils.setVisible(paddingBg, show)
        // The left padding keeps the current start padding, and top and bottom are forced to 0;
        // only the right value follows show.
        recyclerView.setPadding(
            recyclerView.paddingStart,
            0,
            resources.getDimension(
                if (show) DimenIds.biz_publish_recommend_topic_right_margin
                else DimenIds.biz_publish_margin
            ).toInt(),
            0
        )
    }

    fun updateList(topics: List<SelectTopicBean>, freshAll: Boolean = false) {
        // 避免在 RecyclerView 布局计算期间调用 submitList
        if (recyclerView.isComputingLayout) {
            // The retry checks the flag again on the next main-thread message, so it may be
            // deferred more than once.
            recyclerView.post { updateList(topics, freshAll) }
            return
        }
        val oldCount = adapter.itemCount
        // ListAdapter 对同一列表引用不会刷新，需传入新列表
        val outList = topics.toList()
        val outKeys = outList.joinToString { it.stableKey() }
        NTLog.i(
            TAG,
            "updateList: oldCount=$oldCount, newCount=${outList.size}, computingLayout=${recyclerView.isComputingLayout}, freshAll=$freshAll, keys=[$outKeys]"
        )
        adapter.submitList(outList) {
            NTLog.i(
                TAG,
                "submitList committed: itemCount=${adapter.itemCount}, computingLayout=${recyclerView.isComputingLayout}, keys=[$outKeys]"
            )
            // Offsets depend on the position, so they are recomputed for items that kept their view.
            recyclerView.invalidateItemDecorations()
            // freshAll 时滚动到开始位置
            if (freshAll && adapter.itemCount > 0) {
                // Posted so the scroll runs after the committed list is laid out. itemCount is
                // checked again because a later update may have emptied the list in between.
                recyclerView.post {
                    if (adapter.itemCount > 0) {
                        recyclerView.scrollToPosition(0)
                    }
                }
            }
        }
    }
}
