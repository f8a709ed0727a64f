/*
 * Runs a user search and shows the results as a vertical list. A call to search cancels the
 * earlier request tagged with this view and sends a new BodyRequest. GroupUserParser flattens the
 * groups in the response into one user list. SearchResponseListener turns empty, null and failed
 * responses into an empty list and reports status to the optional requestCallback. showResults
 * then posts to the main thread and fills an adapter that is created on first use, so publish must
 * be set before the first results arrive.
 */
package com.netease.community.modules.publishnew.atuser.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import com.netease.community.modules.publishnew.atuser.bean.UserGroup
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.dialog.view.BottomSupportRecyclerView
import com.netease.newsreader.support.request.bean.BaseDataBean
import app.request2.RequestDefine
import app.atuser.AtUserAdapter
import app.atuser.UserListAdapter
import callback.ActionCallback
import app.util3.JsonUtils
import app.net.volley.ResponseListener
import parser.Parser2
import request.BodyRequest
import volley.VolleyManager

class AtUserSearchItemListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : BottomSupportRecyclerView(context, attrs, defStyleAttr) {
    /**
     * Created lazily inside the first posted showResults block and kept afterwards, so later
     * changes to publish never switch the adapter type.
     */
    var mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    var mHandler = Handler(Looper.getMainLooper())
    /**
     * True selects UserListAdapter and false selects AtUserAdapter; it is read only when mAdapter
     * is first created.
     */
    var publish = false

    init {
        initLayout()
    }

    fun initLayout() {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        // With no item animator, refreshing the list redraws rows without change animations.
        itemAnimator = null
    }

    /**
     * 搜索好友
     * @param searchKey 搜索关键词
     */
    fun search(
        searchKey: String?,
        supportAi: Boolean? = null,
        selectAtUserCallback: AtUserCallback?,
        requestCallback: ActionCallback<Boolean, Boolean, Unit>? = null
    ) {
        // Cancelling by this view's tag drops the previous search request, so an older, slower
        // response cannot replace newer results; the same tag is set on the new request below.
        VolleyManager.cancelByTag(this)
        VolleyManager.addRequest(
            BodyRequest(
                RequestDefine.createPostDraft(searchKey, selectAtUserCallback?.getSelectedUsers(), supportAi ?: false),
                GroupUserParser()
            ).apply {
                // Invalid data is replaced by an empty list, so showResults always receives a
                // non-null list.
                setListener(SearchResponseListener({ data ->
                    if (!DataUtils.valid(data)) {
                        showResults(searchKey, emptyList(), selectAtUserCallback)
                    } else {
                        showResults(searchKey, data!!, selectAtUserCallback)
                    }
                }, requestCallback))
                tag = this@AtUserSearchItemListView
            })
    }

    fun showResults(searchKey: String?, data: List<GroupUserInfo>, callback: AtUserCallback?) {
        // Returns without touching the list when the hosting FragmentActivity is destroyed or
        // finishing; other context types are not checked.
        if (context is FragmentActivity && ((context as FragmentActivity).isDestroyed || (context as FragmentActivity).isFinishing)) {
            return
        }
        // Posting to the main looper keeps RecyclerView updates on the UI thread, because the
        // response listener may be invoked elsewhere.
        mHandler.post {
            if (mAdapter == null) {
                mAdapter = if (publish) {
                    UserListAdapter(callback)
                } else {
                    AtUserAdapter(callback)
                }
                adapter = mAdapter
            }
            // UserListAdapter receives a new mutable copy from toMutableList, while AtUserAdapter
            // takes the list as given.
            if (mAdapter is AtUserAdapter) {
                (mAdapter as AtUserAdapter).setItemsAndNotify(data, true)
            } else if (mAdapter is UserListAdapter) {
                (mAdapter as UserListAdapter).submitList(data.toMutableList())
            }
        }
    }

    /**
     * 搜索请求回调监听器
     */
    class SearchResponseListener(
        val callback: (List<GroupUserInfo>?) -> Unit,
        val requestCallback: ActionCallback<Boolean, Boolean, Unit>? = null
    ) : ResponseListener<List<GroupUserInfo>> {
        override fun onResponse(requestId: Int, response: List<GroupUserInfo>?) {
            if (DataUtils.isEmpty(response)) {
                callback(emptyList())
            } else {
                callback(response)
            }
            // The callback receives (response non-null, response empty): an empty list gives
            // (true, true), a list with users gives (true, false) and null gives (false, false).
            requestCallback?.invoke(response != null, response?.isEmpty() ?: false)
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            // Errors clear the results the same way an empty response does, but report (false,
            // false) like a null response.
            callback(emptyList())
            requestCallback?.invoke(false, false)
        }
    }

    /**
     * 非分组展示解析器，保留UserGroup的用户分组名
     */
    class GroupUserParser : Parser2<List<GroupUserInfo>> {
        /**
         * Returns null when the JSON cannot be decoded or has no data, and an empty list when
         * groups is missing or cannot be decoded. For groups [{A: u1, u2}, {B: none}], the result
         * is [u1, u2], and only u1 has its name set to A.
         */
        override fun parse(jsonStr: String): List<GroupUserInfo>? {
            val bean: BaseDataBean<JsonObject> =
                JsonUtils.fromJsonToken(jsonStr, JsonObjectBeanTypeToken())
                    ?: return null
            if (bean.data == null) {
                return null
            } else {
                val items = bean.data?.getAsJsonArray("groups") ?: return emptyList()
                val groups = JsonUtils.fromJsonElementToken(items, UserGroupListTypeToken()) ?: return emptyList()
                val result = ArrayList<GroupUserInfo>()
                groups.forEach { group ->
                    val userGroupName = group.userGroupName
                    if (DataUtils.valid(group.items)) {
                        group.items?.apply {
                            // Empty or null item lists are skipped, so first() never throws; only
                            // each group's first user is given the group name.
                            first().userGroupName = userGroupName
                            result.addAll(this)
                        }
                    }
                }
                return result
            }
        }

    }

    /**
     * Subclassing TypeToken keeps the full generic type at runtime, so Gson can decode the wrapper
     * with its JsonObject payload.
     */
    private class JsonObjectBeanTypeToken :
        TypeToken<BaseDataBean<JsonObject>>()

    private class UserGroupListTypeToken :
        TypeToken<List<UserGroup>>()
}
