/*
 * Manages a recommended-topic strip. requestRecommendTopics builds parameters in a lifecycle
 * coroutine. doRequest then fetches topics through the publish list view. processAndShowTopics
 * drops topics already in the editor, removes duplicates and splits the rest into up to ten
 * visible entries plus an ordered backup pool. Clicks from the list view and topics added in the
 * editor both remove entries from displayList and promote the head of backupPool into the freed
 * slot. hideList empties both lists and reports false through topicShowFun, while temporaryHide
 * and restoreFromTemporaryHide only toggle visibility and keep the data.
 */
package com.netease.community.modules.publishnew.topic

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.community.modules.publishnew.topic.bean.TopicRecommendParams
import com.netease.community.modules.publishnew.topic.view.PublishTopicListView
import com.netease.community.modules.publishnew.topic.view.RecommendTopicListView
import com.netease.community.modules.publishnew.utils.TopicTextUtils
import kotlinx.coroutines.launch

/**
 * 推荐话题管理器
 * 负责大家都在聊区域的统一管理：请求推荐话题、展示话题、替换候补话题、点击回调
 */
class RecommendTopicManager(
    private val lifecycleOwner: LifecycleOwner,
    private val recyclerView: RecommendTopicListView,
    private val publishTopicListView: PublishTopicListView,
    private val topicHelperProvider: () -> TopicTextUtils?,
    private val topicShowFun: (Boolean) -> Unit
) {

    companion object {
        private const val TAG = "RecommendTopicManager"
        /**
         * Caps the number of topics already in the editor text; at or above it the strip is
         * hidden. The ten-item display size in processAndShowTopics is a separate literal.
         */
        private const val MAX_TOPIC_COUNT = 10
    }

    /** 展示态可见话题列表（头部 + 候补补位） */
    private val displayList = mutableListOf<SelectTopicBean>()

    /** 隐藏候补池：只保存等待展示的话题
     * doRequest请求回来后，头部10条作为displayList，其余作为候补池 */
    private val backupPool = mutableListOf<SelectTopicBean>()

    /**
     * Invoked after a clicked topic has been removed and the strip refreshed; when null, clicks
     * only update the strip.
     */
    private var topicClickListener: ((SelectTopicBean) -> Unit)? = null

    /** 是否处于临时隐藏状态，默认false */
    private var temporarilyHidden = false
    private val handler = Handler(Looper.getMainLooper())


    init {
        // Every row click goes through handleTopicClick, so pool bookkeeping is done before the
        // external listener sees the topic.
        recyclerView.onTopicClick = { topic -> handleTopicClick(topic) }
    }

    // ──────────────────────────────────────────────
    // 请求与展示
    // ──────────────────────────────────────────────

    private fun doRequest(searchKey: String, params: TopicRecommendParams) {
        NTLog.i(TAG, "doRequest: searchKey=$searchKey, mediaType=${params.mediaType}")
        publishTopicListView.listView.fetchRecommendTopics(searchKey, params) { result ->
            NTLog.i(TAG, "doRequest: result count=${result?.size ?: 0}")
            // Null and empty responses both clear the strip and its pools instead of leaving stale
            // topics visible.
            if (result.isNullOrEmpty()) {
                hideList()
            } else {
                processAndShowTopics(result)
            }
        }
    }

    /**
     * 请求推荐话题
     * 正文话题数已达上限时直接隐藏列表，否则先构建推荐参数再发起请求
     */
    fun requestRecommendTopics(
        title: String,
        texts: List<String>?,
        text2MediaType: String?,
        viewpoint: String?,
        text: String?,
        gameCoveUrl: String?
    ) {
        val topicHelper = topicHelperProvider()
        val currentTopicCount = topicHelper?.topicCount ?: 0
        // The cap is checked before any coroutine starts; with no helper the count is taken as 0,
        // so the request goes ahead.
        if (currentTopicCount >= MAX_TOPIC_COUNT) {
            NTLog.i(TAG, "requestRecommendTopics: topic count reached max ($currentTopicCount), hide list")
            hideList()
            return
        }

        NTLog.i(
            TAG,
            "requestRecommendTopics: title=$title, currentTopicCount=$currentTopicCount"
        )

         // The coroutine runs in lifecycleScope, so it is cancelled with the owner's lifecycle and
         // no parameters are handled after that.
         lifecycleOwner.lifecycleScope.launch {
            val paramsResult = TopicRecommendHelper.buildParams(
                title,
                texts,
                text2MediaType,
                1,
                viewpoint,
                text,
                gameCoveUrl
            )

            when (paramsResult) {
                is TopicRecommendState.Success -> doRequest(
                    title,
                    paramsResult.params
                )

                is TopicRecommendState.Idle -> {
                    // 无任何图片/视频，隐藏列表
                    NTLog.i(TAG, "requestRecommendTopics: no media, hide list")
                    hideList()
                }

                is TopicRecommendState.Loading -> {
                    // 参数未变化，不重复请求，保持当前状态
                    NTLog.i(TAG, "requestRecommendTopics: params unchanged, keep current state")
                }

                // No params could be built: hidden like an empty response.
                null -> hideList()
            }
        }
    }

    /**
     * 请求成功之后，先筛选，再展示话题列表
     */
    private fun processAndShowTopics(topics: List<SelectTopicBean>) {
        // 筛选：排除已添加的话题
        val existingTopics = topicHelperProvider()?.getTopics() ?: emptySet()
        NTLog.i(TAG, "processAndShowTopics: existingTopics=${existingTopics.size}")
        // Titles are compared raw and with exactly one leading '#': a recommended 'cat' or '#cat'
        // is dropped when the editor holds '#cat'. Topics with a null title are always kept.
        val filteredTopics = topics.filterNot { topic ->
            val title = topic.title ?: return@filterNot false
            existingTopics.contains(title) ||  // 原样比
                    existingTopics.contains("#${title.removePrefix("#")}") // 加#再比
        }
        NTLog.i(TAG, "processAndShowTopics: after filter=${filteredTopics.size}")

        // 按 stableKey 排重
        val seen = HashSet<CharSequence>()
        // HashSet.add returns false for a key already seen, so only the first topic per stableKey
        // survives and the response order is kept.
        val uniqueTopics = filteredTopics.filter { seen.add(it.stableKey()) }
        NTLog.i(TAG, "processAndShowTopics: after dedup=${uniqueTopics.size}")

        // 将数据分成 displayList（头部：0-9）和 backup（其余）
        // 头部数据用于直接展示，前 10 条保留在头部。
        // 尾部候补数据，只在某条被替换时按顺序补位。
        displayList.clear()
        backupPool.clear()

        // Example: 14 unique topics put indices 0-9 in displayList and 10-13 in backupPool, in
        // that order.
        uniqueTopics.forEachIndexed { index, topic ->
            if (index < 10) {
                displayList.add(topic)
            } else {
                backupPool.add(topic)
            }
        }

        NTLog.i(
            TAG,
            "processAndShowTopics: displayList=${displayList.size}, " +
                "backupPool=${backupPool.size}, " +
                "displayKeys=[${displayList.joinToString { it.stableKey() }}]"
        )
        if (displayList.isEmpty()) {
            hideList()
        } else {
            // A copy is passed so later edits to displayList do not change the list the view
            // received.
            showTopics(displayList.toList())
        }
    }

    /**
     * 展示话题：直接将话题数据添加到面板中
     */
    private fun showTopics(topics: List<SelectTopicBean>) {
        // 设置Adapter数据（只展示前 10 条）
        recyclerView.updateList(topics, true)
        recyclerView.visibility = View.VISIBLE
        topicShowFun(true)
    }

    /**
     * 隐藏话题列表，并清空列表展示数据
     */
    fun hideList(){
        // The view, displayList, backupPool and the temporary-hide state are all cleared.
        displayList.clear()
        backupPool.clear()
        // Clearing the flag means a later restoreFromTemporaryHide cannot bring back an emptied
        // strip.
        temporarilyHidden = false
        recyclerView.updateList(emptyList())
        recyclerView.visibility = View.GONE
        topicShowFun(false)
    }

    // ──────────────────────────────────────────────
    // 话题点击交互
    // 在推荐话题列表中，某条话题被选中时触发
    // ──────────────────────────────────────────────

    /**
     * 处理话题被选中事件
     * 将被选中的话题从列表中移除（出池），用候补话题补位，并回调监听
     *
     * @param topic 选中的话题对象
     */
    private fun handleTopicClick(topic: SelectTopicBean) {
        NTLog.i(TAG, "handleTopicClick: ${topic.title}")

        // Removes the first entry equal to the clicked topic.
        displayList.remove(topic)

        if (backupPool.isNotEmpty()) {
            // The backup comes from the pool head and is appended at the end, so the visible count
            // stays the same and the remaining backups keep their order.
            val backup = backupPool.removeAt(0)
            displayList.add(backup)
            NTLog.i(TAG, "handleTopicClick: backup topic added: ${backup.title}")
        }

        if (displayList.isEmpty()) {
            hideList()
        } else {
            recyclerView.updateList(displayList.toList())
        }

        // The listener fires last, after the strip has been refreshed or hidden.
        topicClickListener?.invoke(topic)
    }


    // ──────────────────────────────────────────────
    // 编辑区联动
    // ──────────────────────────────────────────────

    /**
     * 编辑区有话题被添加时，推荐区同步更新。
     * 如果 displayList 中包含该话题，命中者出池
     *
     * @param addedTopic 被添加的话题名称
     */
    fun onContentTopicAdded(addedTopic: String) {
        NTLog.i(TAG, "onContentTopicAdded: $addedTopic")
        // Matching ignores one leading '#' on both sides, so '#cat' and 'cat' count as the same
        // topic.
        val key = addedTopic.removePrefix("#")

        val matchedInDisplay = displayList.removeAll { it.title?.removePrefix("#") == key }
        // Backups with the same title are dropped too, so the added topic cannot be promoted
        // later.
        backupPool.removeAll { it.title?.removePrefix("#") == key }

        // 情况1：正文里的话题，displayList包含该话题
        if (matchedInDisplay) {
            // At most one backup is promoted, even if several displayed entries matched.
            if (backupPool.isNotEmpty()) {
                val backup = backupPool.removeAt(0)
                displayList.add(backup)
            }
            if (displayList.isEmpty()) {
                hideList()
            } else {
                recyclerView.updateList(displayList.toList())
            }
        }

        // 情况2：正文里的话题数已达上限
        val currentCount = topicHelperProvider()?.topicCount ?: 0
        // Checked whether or not case 1 applied, so reaching the cap hides the strip even right
        // after a refill.
        if (currentCount >= MAX_TOPIC_COUNT) {
            NTLog.i(TAG, "onContentTopicAdded: topic count reached max, hide list")
            hideList()
        }
    }

    /**
     * 临时隐藏推荐话题列表，不改变内部数据
     */
    fun temporaryHide() {
        // Only visibility changes; topicShowFun is not called and both lists stay intact. With an
        // empty list nothing happens and the flag stays false.
        if (displayList.isNotEmpty()) {
            temporarilyHidden = true
            recyclerView.visibility = View.GONE
            NTLog.d(TAG, "temporaryHide: list hidden temporarily")
        }
    }

    /**
     * 恢复之前临时隐藏的推荐话题列表，使用原有数据直接恢复显示
     */
    fun restoreFromTemporaryHide() {
        if (temporarilyHidden && displayList.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            NTLog.d(TAG, "restoreFromTemporaryHide: list restored, displayList=${displayList.size}")
        }
        // Reset in every case, so each temporary hide can be restored at most once.
        temporarilyHidden = false
    }

    /**
     * 取消 handler 中所有待执行的回调
     */
    fun cancelPendingCallbacks() {
        // A null token removes every pending callback and message on this main-looper handler.
        handler.removeCallbacksAndMessages(null)
    }

    // ──────────────────────────────────────────────
    // 回调设置
    // ──────────────────────────────────────────────

    fun setOnTopicSelectedListener(listener: ((SelectTopicBean) -> Unit)?) {
        topicClickListener = listener
    }

}
