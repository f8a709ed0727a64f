/*
 * A vertical list that loads topics over Volley and shows them through a TopicSelectAdapter
 * created on first use. searchTopics either stops early when the HashTagTopicManager reports the
 * limit reached, requests recommendations for an empty key, or searches hot words for the key.
 * Once a request is possible, every outcome goes through onTopicsLoaded, which runs the response
 * callback and then calls showTopics. Requests are tagged with this view, so each new request
 * cancels the previous one and release cancels what is left.
 */
package com.netease.community.modules.publishnew.topic.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.publishnew.topic.HashTagTopicManager
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.community.modules.publishnew.topic.bean.TopicRecommendParams
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.dialog.view.BottomSupportRecyclerView
import com.netease.newsreader.support.request.bean.BaseDataBean
import topic.select.TopicSelectAdapter
import app.net.volley.ResponseListener
import parser.Parser2
import request.BodyRequest
import request.ConfiguredRequest
import app.request2.RequestDefine
import app.util3.JsonUtils
import volley.VolleyManager

class TopicSearchItemListView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BottomSupportRecyclerView(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    var mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Null until the first posted showTopics runs; after release, the next showTopics builds a
     * fresh adapter.
     */
    var mAdapter: TopicSelectAdapter? = null
    var hashTagTopicManager: HashTagTopicManager? = null

    init {
        initLayoutManager()
    }

    /**
     * Queued posts are dropped first; otherwise a pending showTopics would find mAdapter null and
     * build a new adapter.
     */
    fun release() {
        mHandler.removeCallbacksAndMessages(null)
        VolleyManager.cancelByTag(this)
        hashTagTopicManager = null
        mAdapter = null
    }

    fun searchTopics(
        searchKey: String?,
        params: TopicRecommendParams?,
        hasCommand: Boolean,
        selectTopicView: TopicSelectionListener?,
        @LayoutRes holderLayoutId: Int?,
        responseCallBack: (() -> Unit)?
    ) {
        // 检查是否应该请求话题
        val manager = hashTagTopicManager
        // The empty list is marked with the raw searchKey, which still contains any '#'.
        if (manager != null && !manager.shouldRequestTopics()) {
            NTLog.i("TopicSearchItemListView", "doSearchWithParamsFiltered: topic count reached max, skip request")
            responseCallBack?.invoke()
            showTopics(searchKey, emptyList(), selectTopicView, holderLayoutId)
            return
        }
        // Strips every '#', so '#cats#' becomes 'cats'; a null key stays null.
        val key = searchKey?.replace(Regex("#"), "")

        VolleyManager.cancelByTag(this)

        val onTopicsLoaded: (List<SelectTopicBean>?) -> Unit = { topics ->
            responseCallBack?.invoke()
            val finalTopics = if (manager != null && TextUtils.isEmpty(key)) {
                manager.filterTopics(topics)
            } else {
                topics ?: emptyList()
            }
            if (DataUtils.valid(finalTopics)) {
                showTopics(key, finalTopics, selectTopicView, holderLayoutId)
            } else {
                showTopics(key, emptyList(), selectTopicView, holderLayoutId)
            }
        }
        // Without hasCommand, an empty key shows an empty list and sends no request.
        if (!hasCommand && TextUtils.isEmpty(key)) {
            onTopicsLoaded(emptyList())
            return
        }

        // Reads topics from the dataList array inside the data object. If either is missing, the
        // parser returns null, which onResponse treats as empty.
        val topicListParser = Parser2<List<SelectTopicBean>?> { jsonStr ->
            val response = object : TypeToken<BaseDataBean<JsonObject>>() {}
            val baseDataBean = JsonUtils.fromJsonToken(jsonStr, response)
            if (baseDataBean != null && baseDataBean.data != null) {
                val data = baseDataBean.data
                val dataList = data?.getAsJsonArray("dataList")
                if (dataList != null) {
                    return@Parser2 JsonUtils.fromJsonElementToken(
                        dataList,
                        object : TypeToken<List<SelectTopicBean>>() {}
                    )
                }
            }
            null
        }

        val keyword: String
        val request = if (TextUtils.isEmpty(key) && hasCommand && params != null) {
            // 输入为空且有命令时，请求推荐话题
            keyword = ""
            val imageObjectList = params.imageList?.map { image ->
                mapOf<String, Any?>(
                    "image" to image.image,
                    "imageType" to image.imageType
                )
            }

            BodyRequest(
                RequestDefine.recommendTopics(params),
                topicListParser
            )
        } else {
            // Reached with an empty key when params is null, so nothing is requested.
            if (TextUtils.isEmpty(key)) {
                onTopicsLoaded(emptyList())
                return
            }
            // 输入不为空时，搜索话题
            keyword = "#$key"
            ConfiguredRequest(
                RequestDefine.searchHotWords(key!!),
                topicListParser
            )
        }

        val response = object : ResponseListener<List<SelectTopicBean>?> {
            override fun onResponse(tag: Int, data: List<SelectTopicBean>?) {
                // With no results, recommendations show nothing, while a search shows only an
                // isAdd entry titled with the keyword.
                if (DataUtils.isEmpty(data)) {
                    if (TextUtils.isEmpty(keyword)) {
                        onTopicsLoaded(emptyList())
                    } else {
                        val topicList =
                            listOf(SelectTopicBean(title = keyword, isAdd = true))
                        onTopicsLoaded(topicList)
                    }
                } else {
                    // An exact title match, for example a returned '#cats' for keyword '#cats',
                    // shows the results unchanged with no create entry.
                    val hasKeyTopic = data?.any { TextUtils.equals(it.title, keyword) } == true
                    if (hasKeyTopic) {
                        onTopicsLoaded(data)
                        return
                    }
                    val resultList = data?.toMutableList()

                    // 服务端未返回同名话题时，在首位追加一条新建话题
                    resultList?.let { list ->
                        if (!TextUtils.isEmpty(keyword)) {
                            list.add(0, SelectTopicBean(title = keyword, isAdd = true))
                        }
                    }
                    onTopicsLoaded(resultList)
                }
            }

            // Errors are handled like empty data, so a failed search still offers the keyword as a
            // new topic.
            override fun onErrorResponse(tag: Int, cause: VolleyError?) {
                if (TextUtils.isEmpty(keyword)) {
                    onTopicsLoaded(emptyList())
                } else {
                    val topicList = listOf(SelectTopicBean(title = keyword, isAdd = true))
                    onTopicsLoaded(topicList)
                }
            }
        }
        request.setListener(response)
        request.tag = this
        VolleyManager.addRequest(request)
    }

    /**
     * Returns recommendations to callback without touching the list. The callback gets a non-null
     * list even on error or when params is null, and no manager filtering or create entry is
     * applied. The in-flight request is cancelled before params is checked.
     */
    fun fetchRecommendTopics(
        searchKey: String?,
        params: TopicRecommendParams?,
        callback: (List<SelectTopicBean>) -> Unit,
    ) {
        searchKey?.replace(Regex("#"), "")
        VolleyManager.cancelByTag(this)

        val response = object : ResponseListener<List<SelectTopicBean>?> {
            override fun onResponse(tag: Int, data: List<SelectTopicBean>?) {
                callback(data ?: emptyList())
            }

            override fun onErrorResponse(tag: Int, cause: VolleyError?) {
                callback(emptyList())
            }
        }
        val topicListParser = Parser2<List<SelectTopicBean>?> { jsonStr ->
            val response = object : TypeToken<BaseDataBean<JsonObject>>() {}
            val baseDataBean = JsonUtils.fromJsonToken(jsonStr, response)
            if (baseDataBean != null && baseDataBean.data != null) {
                val data = baseDataBean.data
                val dataList = data?.getAsJsonArray("dataList")
                if (dataList != null) {
                    return@Parser2 JsonUtils.fromJsonElementToken(
                        dataList,
                        object : TypeToken<List<SelectTopicBean>>() {}
                    )
                }
            }
            null
        }

        val request = if (params != null) {
            val imageObjectList = params.imageList?.map { image ->
                mapOf<String, Any?>(
                    "image" to image.image,
                    "imageType" to image.imageType
                )
            }
            BodyRequest(
                RequestDefine.recommendTopics(params),
                topicListParser
            )
        } else {
            callback(emptyList())
            return
        }
        request.setListener(response)
        request.tag = this
        VolleyManager.addRequest(request)
    }

    /**
     * @param searchKey 搜索关键字
     * @param callback 展示话题列表回调
     */
    fun showTopics(
        searchKey: String?,
        data: List<SelectTopicBean>,
        callback: TopicSelectionListener?,
        @LayoutRes holderLayoutId: Int?
    ) {
        val context = context
        // A destroyed or finishing activity skips the update; other context types are not checked.
        if (context is FragmentActivity && (context.isDestroyed || context.isFinishing)) {
            return
        }
        // The adapter keeps the callback and layout id from the call that created it. Later calls
        // only change the mark text and topics, so a different listener passed later is not used.
        mHandler.post {
            if (mAdapter == null) {
                mAdapter =
                    TopicSelectAdapter(callback, holderLayoutId)
                // adapter here is this RecyclerView's own property, so the new adapter is attached
                // to this list.
                adapter = mAdapter
            }
            mAdapter?.setMarkText(searchKey)
            mAdapter?.setTopics(data)
        }
    }

    fun initLayoutManager() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = VERTICAL
        this.layoutManager = layoutManager
        itemAnimator = null
    }
}
