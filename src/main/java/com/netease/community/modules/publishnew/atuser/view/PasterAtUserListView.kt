/*
 * Searches users and shows the results in a horizontal list. A call to search cancels the previous
 * request tagged with this view and sends a new BodyRequest with the AI flag set to false.
 * PasterGroupUserParser flattens the response groups into one user list.
 * PasterSearchResponseListener turns empty, null and failed responses into an empty list and
 * reports status to requestCallback. showResults posts the list to the main thread and creates a
 * PasterAtUserAdapter on the first call.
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
import app.atuser.PasterAtUserAdapter
import callback.ActionCallback
import app.util3.JsonUtils
import app.net.volley.ResponseListener
import parser.Parser2
import ui.list2.BaseListAdapter
import request.BodyRequest
import volley.VolleyManager

class PasterAtUserListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : BottomSupportRecyclerView(context, attrs, defStyleAttr) {
    /**
     * Created on the first posted showResults block; typing it as BaseListAdapter lets
     * setItemsAndNotify be called without casts.
     */
    var mAdapter: BaseListAdapter<GroupUserInfo, RecyclerView.ViewHolder>? = null
    var mHandler = Handler(Looper.getMainLooper())

    init {
        initLayout()
    }

    fun initLayout() {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
    }

    /**
     * 搜索好友
     * @param searchKey 搜索关键词
     */
    fun search(
        searchKey: String?,
        selectAtUserCallback: AtUserCallback?,
        requestCallback: ActionCallback<Boolean, Boolean, Unit>? = null
    ) {
        // Cancelling by this view's tag drops the earlier search, so a late response for an old
        // key cannot overwrite newer results.
        VolleyManager.cancelByTag(this)
        VolleyManager.addRequest(
            BodyRequest(
                RequestDefine.createPostDraft(searchKey, selectAtUserCallback?.getSelectedUsers(), false),
                PasterGroupUserParser()
            ).apply {
                setListener(PasterSearchResponseListener({ data ->
                    if (!DataUtils.valid(data)) {
                        showResults(searchKey, emptyList(), selectAtUserCallback)
                    } else {
                        showResults(searchKey, data!!, selectAtUserCallback)
                    }
                }, requestCallback))
                tag = this@PasterAtUserListView
            })
    }

    fun showResults(searchKey: String?, data: List<GroupUserInfo>, callback: AtUserCallback?) {
        // Returns when the hosting FragmentActivity is destroyed or finishing, so no adapter is
        // attached to a closing screen.
        if (context is FragmentActivity && ((context as FragmentActivity).isDestroyed || (context as FragmentActivity).isFinishing)) {
            return
        }
        // The posted block runs on the main looper, so adapter creation and list updates happen on
        // the UI thread.
        mHandler.post {
            if (mAdapter == null) {
                mAdapter = PasterAtUserAdapter(callback)
                mAdapter?.apply {
                    adapter = this
                }
            }
            mAdapter?.setItemsAndNotify(data, true)
        }
    }

    /**
     * 搜索请求回调监听器
     */
    class PasterSearchResponseListener(
        val callback: (List<GroupUserInfo>?) -> Unit,
        val requestCallback: ActionCallback<Boolean, Boolean, Unit>? = null
    ) : ResponseListener<List<GroupUserInfo>> {
        override fun onResponse(requestId: Int, response: List<GroupUserInfo>?) {
            if (DataUtils.isEmpty(response)) {
                callback(emptyList())
            } else {
                callback(response)
            }
            // The flags are (response non-null, response empty): an empty list gives (true, true),
            // users give (true, false) and null gives (false, false).
            requestCallback?.invoke(response != null, response?.isEmpty() ?: false)
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            // A failed request empties the list and reports (false, false).
            callback(emptyList())
            requestCallback?.invoke(false, false)
        }
    }

    /**
     * 非分组展示解析器，保留UserGroup的用户分组名
     */
    class PasterGroupUserParser : Parser2<List<GroupUserInfo>> {
        /**
         * Returns null for undecodable JSON or missing data, and an empty list when groups is
         * absent. For example, groups [{A: u1, u2}] becomes [u1, u2], with A set only on u1.
         */
        override fun parse(jsonStr: String): List<GroupUserInfo>? {
            val bean: BaseDataBean<JsonObject> =
                JsonUtils.fromJsonToken(jsonStr, PasterJsonObjectBeanTypeToken())
                    ?: return null
            if (bean.data == null) {
                return null
            } else {
                val items = bean.data?.getAsJsonArray("groups") ?: return emptyList()
                val groups = JsonUtils.fromJsonElementToken(items, PasterUserGroupListTypeToken()) ?: return emptyList()
                val result = ArrayList<GroupUserInfo>()
                groups.forEach { group ->
                    val userGroupName = group.userGroupName
                    if (DataUtils.valid(group.items)) {
                        group.items?.apply {
                            // Null or empty item lists are skipped, so first() never throws; only
                            // the first user in each group is given the group name.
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
     * The TypeToken subclass keeps the generic wrapper type at runtime so Gson can decode it.
     */
    private class PasterJsonObjectBeanTypeToken :
        TypeToken<BaseDataBean<JsonObject>>()

    private class PasterUserGroupListTypeToken :
        TypeToken<List<UserGroup>>()
}
