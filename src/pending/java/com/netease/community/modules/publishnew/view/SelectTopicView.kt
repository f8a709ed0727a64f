/*
 * A search panel for finding or creating a topic. Typed text is normalized in afterTextChanged,
 * stored in query, and passed to searchTopics, which cancels any request tagged with this view
 * before queuing a new one whose raw body parseTopics turns into beans. SearchResponseListener may
 * add an entry built from "#" plus the query, and the list goes to searchList.showTopics with this
 * view as the TopicPicker, so picks return through onTopicPicked or createTopic and end at
 * callback.onTopicSelected. score and rankingId are read on every search and every showTopics
 * call, so they should be set before the user types.
 */
package com.netease.community.modules.publishnew.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.KeyBoardUtils
import app.R
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.community.modules.publishnew.topic.view.TopicSearchItemListView
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.BaseDataBean
import viewutil.ViewHelper
import executor.RequestExecutor
import progress.ProgressDialogs
import responsecheck.ResponseChecker
import requestbase.ResponseListener
import requestimpl.ParsedRequest
import topicapi.TopicRequests
import jsonparse.ResponseParser
import topicselect.TopicCreateRequest
import topicselect.TopicPicker
import topicselect.TopicSelectCallback

class SelectTopicView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), TopicPicker {

    private var clearView: View? = null
    var searchEditView: EditText? = null
    private var searchList: TopicSearchItemListView? = null

    /**
     * Last normalized query; afterTextChanged compares against it so an edit that leaves the
     * trimmed, space-free text unchanged starts no new search.
     */
    private var query: String? = null

    var callback: TopicSelectCallback? = null
    var score = false
    var rankingId: String? = null

    init {
        initView(context = context)
    }

    /**
     * Returns early when topic is null. On success the server's topicId is written into the same
     * bean before it reaches callback; on failure the server msg is shown if non-empty, else a
     * fixed toast. The progress dialog is dismissed at the end of the response lambda in all three
     * branches.
     */
    override fun createTopic(topic: SelectTopicBean?) {
        hideKeyboard()
        val activity = context as FragmentActivity? ?: return
        if (topic == null) {
            return
        }
        ProgressDialogs.builder()
                .message(app.R.string.biz_publish_creaing_topic)
                .cancelable(true)
                .show(activity)
        TopicCreateRequest.create(topic.title) { response ->
            if (ResponseChecker.isSuccess(response)) {
                topic.topicId = response?.data?.topicId
                callback?.onTopicSelected(topic)
                ToastUtils.show(context, "话题创建成功")
            } else if (!TextUtils.isEmpty(response?.msg)) {
                ToastUtils.show(context, response?.msg)
            } else {
                ToastUtils.show(context, "创建失败")
            }
            ProgressDialogs.dismiss(activity, NRProgressDialog::class.java)
        }
    }

    override fun onTopicPicked(topic: SelectTopicBean?) {
        callback?.onTopicSelected(topic)
    }

    fun hideKeyboard() {
        KeyBoardUtils.hideSoftInput(searchEditView)
    }

    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(app.R.layout.biz_select_topic_view_layout, this, true)
        searchEditView = findViewById(app.R.id.search_edit_view)
        clearView = findViewById(app.R.id.search_edit_clean)
        searchList = findViewById(app.R.id.search_list)
        // Any drag or fling of the result list hides the keyboard.
        searchList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    KeyBoardUtils.hideSoftInput(searchEditView)
                }
            }
        })
        searchEditView?.addTextChangedListener(object : TextWatcher {
            // start and count come from onTextChanged so afterTextChanged can delete exactly the
            // span just inserted.
            private var start = 0
            private var count = 0
            override fun afterTextChanged(s: Editable) {
                // A second line means a newline or wrap was entered; the character before the
                // cursor is removed to keep the field on one line.
                if ((searchEditView?.lineCount ?: 0) > 1) {
                    searchEditView?.text?.delete((searchEditView?.selectionEnd ?: 0) - 1, searchEditView?.selectionStart ?: 0)
                    return
                }
                // Triggers at 16 or more characters. Example: pasting 3 characters into 14 gives
                // 17, with start 14 and count 3, so those 3 are deleted and 14 remain; the
                // deletion re-enters this watcher with the shorter text.
                if (s.length - 1 >= 15) {
                    s.delete(start, start + count)
                    ToastUtils.show(context, "话题最多15个字")
                    return
                }
                // Trims and strips every space, so " a b " becomes "ab".
                val query = s.toString().trim().replace(" ", "")
                if (TextUtils.equals(this@SelectTopicView.query, query)) {
                    return
                }
                this@SelectTopicView.query = query
                if (!TextUtils.isEmpty(this@SelectTopicView.query)) {
                    ViewHelper.show(clearView)
                } else {
                    ViewHelper.hide(clearView)
                }
                // Missing or invalid data becomes an empty list, so showTopics always gets a
                // non-null list together with the stored query.
                searchTopics(this@SelectTopicView.query) { data: List<SelectTopicBean>? ->
                    if (DataUtils.valid(data)) {
                        searchList?.showTopics(this@SelectTopicView.query, data!!, score, rankingId, this@SelectTopicView)
                    } else {
                        searchList?.showTopics(this@SelectTopicView.query, emptyList(), score, rankingId, this@SelectTopicView)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
            }
        })
        clearView?.setOnClickListener { v ->
            procClearClick(v)
        }
    }

    fun focusSearchEditDelayed() {
        // Focus and keyboard are posted to run 200 ms later on the edit view's queue; the keyboard
        // opens only if requestFocus succeeds.
        searchEditView?.postDelayed({ focusAndShowKeyboard() }, 200L)
    }

    private fun procClearClick(view: View) {
        // Setting empty text fires afterTextChanged, which hides clearView and shows an empty
        // list.
        searchEditView?.setText("")
    }

    private fun focusAndShowKeyboard() {
        if (searchEditView?.requestFocus() == true) {
            KeyBoardUtils.showSoftInput(searchEditView)
        }
    }

    private fun searchTopics(query: String?, callback: (List<SelectTopicBean>?) -> Unit) {
        // Cancelling first, even for an empty query, stops an older search from delivering results
        // after a newer query.
        RequestExecutor.cancel(this)
        if (TextUtils.isEmpty(query)) {
            callback.invoke(emptyList())
            return
        }
        // Query "abc" gives "#abc", used as the title of the added entry and compared against
        // result titles.
        val fullQuery = "#$query"
        val request = ParsedRequest(TopicRequests.search(query, score, rankingId)) { result -> parseTopics(result) }
        request.setResponseListener(SearchResponseListener(callback, fullQuery))
        request.tag = this
        RequestExecutor.add(request)
    }

    /**
     * Returns null if the body fails to parse, has no data, or data has no "dataList" array;
     * otherwise the parsed list.
     */
    private fun parseTopics(result: String?): List<SelectTopicBean>? {
        val responseJson = ResponseParser.parse<BaseDataBean<JsonObject>>(result, object : TypeToken<BaseDataBean<JsonObject>?>() {}) ?: return null

        if (responseJson.data == null) {
            return null
        }
        val dataListElement = responseJson.data.getAsJsonArray("dataList") ?: return null
        return ResponseParser.parseList(dataListElement, object : TypeToken<List<SelectTopicBean?>?>() {})
            ?: return null
    }

    /**
     * onErrorResponse 和 onResponse 都会走到 callback.invoke 方法中
     */
    class SearchResponseListener(
        private val onResult: (List<SelectTopicBean>?) -> Unit,
        private val query: String) : ResponseListener<List<SelectTopicBean>> {

        /**
         * Empty data yields one new bean titled with query and a final constructor argument of
         * true. Otherwise that same kind of bean is put at index 0 only when no result title
         * equals query exactly: for "#ab", titles ["#a", "#ab"] pass unchanged, while for "#abc"
         * the list becomes [new bean, "#a", "#ab"].
         */
        override fun onResponse(identifier: Int, data: List<SelectTopicBean>?) {
            if (DataUtils.isEmpty(data)) {
                onResult(listOf(SelectTopicBean(null, query, null, null, null, true)))
                return
            }
            val shouldAdd = (data?.any { TextUtils.equals(it.title, query) } == false)
            if (shouldAdd) {
                onResult(data?.toMutableList()?.apply { add(0, SelectTopicBean(null, query, null, null, null, true)) })
            } else {
                onResult(data)
            }
        }

        /**
         * On error the single query bean is still delivered, so the list shows one entry rather
         * than staying empty.
         */
        override fun onErrorResponse(identifier: Int, error: VolleyError?) {
            onResult(listOf(SelectTopicBean(null, query, null, null, null, true)))
        }
    }
}
