/*
 * Shows a paged list of message users for one target and opens a user's profile when a row is
 * tapped. onCreate reads the title and target id from the arguments, and onInitView then starts
 * the first load. Each page request sends the target id, a cursor and an action number read from
 * the arguments. onDataLoaded stores the last non-empty item cursor in shared state so that the
 * next non-refresh request continues from it. The top bar appears only when a title was passed.
 */
package com.netease.community.biz.message.fragment

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import api.MediaPublishAdapter
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.MediaGridListener
import com.netease.community.biz.message.bean.MessageUserInfo
import com.netease.community.biz.message.bean.MessageUserResponse
import com.netease.community.view.topbar.define.titleTopBar
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import request.RequestDataLoader
import adapter.ListAdapter
import loader.DataLoader
import json.JsonUtils
import holder.ViewHolder
import message.MessageUserAdapter

@StabilityInferred(parameters = 0)
class MessageUserListFragment : BaseRequestListFragment<MessageUserInfo, NGBaseDataBean<MessageUserResponse>?, Void?>() {
    private var title: String = ""
    private var targetId: String = ""
    /**
     * Paging position taken from the last loaded item that carried a cursor; it stays empty until
     * a page with cursors arrives.
     */
    private var cursor: String = ""

    override fun onInitView(view: View?) {
        super.onInitView(view)
        loadData(false)
    }

    override fun createAdapter(): ListAdapter<MessageUserInfo, Void>? {
        // Returns null when the activity is gone or finishing, so no adapter is built for a screen
        // that is closing.
        if (activity == null || activity?.isFinishing == true) {
            return null
        }
        return MessageUserAdapter(requestContext)
    }

    override fun createDataLoader(isRefresh: Boolean): DataLoader<NGBaseDataBean<MessageUserResponse>?> {
        // A refresh sends an empty cursor to start over, while any other load continues from the
        // saved cursor.
        return RequestDataLoader.Builder<NGBaseDataBean<MessageUserResponse>?>(
                MediaPublishAdapter.getMessageUsers(targetId, if (isRefresh) "" else cursor, arguments?.getInt("PARAM_ACTION") ?: 1))
                .parser {
                    parseResponse(it)
                }
                .build()
    }

    override fun createTopBar(): TopBarElement? {
        return if (title.isNotEmpty()) titleTopBar(this, title) else null
    }

    override fun getExtraData(): NGBaseDataBean<MessageUserResponse>? {
        return null
    }

    override fun hasItems(response: NGBaseDataBean<MessageUserResponse>?): Boolean {
        // Counts a present but empty list as having items; hasValidItems below also requires the
        // list to pass DataUtils.valid.
        return response?.data != null && response.data?.items != null
    }

    override fun hasValidItems(response: NGBaseDataBean<MessageUserResponse>?): Boolean {
        return response?.data != null && DataUtils.valid(response.data?.items)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave the title and target id empty, and an empty title means no top
        // bar.
        title = arguments?.getString("PARAM_TITLE") ?: ""
        targetId = arguments?.getString("PARAM_TARGET_ID") ?: ""
    }

    override fun onDataLoaded(loader: ListAdapter<MessageUserInfo, Void>?, bean: NGBaseDataBean<MessageUserResponse>?, refresh: Boolean, hasMore: Boolean) {
        // When the bean, its data or its items are null or empty, nothing is added and the cursor
        // keeps its previous value.
        bean?.data?.let {
            it.items?.run {
                if (isNotEmpty()) {
                    // Keep the last non-empty cursor for the next page request
                    for (item in this) {
                        if (item.cursor?.isNotEmpty() == true) {
                            // For items with cursors "a", "" and "b", the loop ends with cursor
                            // set to "b".
                            cursor = item.cursor ?: ""
                        }
                    }
                    loader?.addItems(this, refresh)
                }
            }
        }
    }

    override fun onItemClick(holder: ViewHolder<MessageUserInfo>?, info: MessageUserInfo?) {
        super.onItemClick(holder, info)
        // Passes the tapped user's id together with this list's target id; a null info gives a
        // null user id.
        MediaGridListener.openUserProfile(context, info?.userInfo?.userId, targetId, "")
    }

    companion object {
        /**
         * The anonymous TypeToken keeps the nested generic types so JsonUtils can build the full
         * wrapper bean from the raw string.
         */
        private fun parseResponse(result: String): NGBaseDataBean<MessageUserResponse>? {
            return JsonUtils.fromJson(result, object : TypeToken<NGBaseDataBean<MessageUserResponse?>?>() {})
        }
    }
}
