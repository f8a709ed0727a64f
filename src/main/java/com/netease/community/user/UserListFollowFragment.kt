/*
 * Loads the list of users someone follows, tags each item with scene 1 and keeps two flags from
 * the responses that choose the empty-state and end-of-list text; transform runs on each response
 * before handleResult calls updateEmptyView.
 */
package com.netease.community.user

import androidx.compose.runtime.internal.StabilityInferred
import app.request2.RequestDefine
import app.res.DrawableIds
import app.res.ResourceIds
import com.netease.cm.core.Core
import request2.Request2

@StabilityInferred(parameters = 0)
class UserListFollowFragment : UserListBaseFragment() {

    private var listHidden = false
    /**
     * OR-ed with each response and never cleared here, so one filtered page keeps it true for
     * later pages.
     */
    private var userFiltered = false

    override fun transform(requestId: Int, data: UerItemResponseBean?): UerItemResponseBean {
        data?.data?.items?.forEach { bean ->
            bean.scene = 1
        }
        // Overwritten on every response; a missing field counts as false.
        listHidden = data?.data?.listHide ?: false
        userFiltered = userFiltered || (data?.data?.userFiltered == true)
        return super.transform(requestId, data)
    }

    override fun handleResult(isRefresh: Boolean, hasMore: Boolean, newResponse: UerItemResponseBean?) {
        super.handleResult(isRefresh, hasMore, newResponse)
        updateEmptyView()
    }

    fun updateEmptyView() {
        if (listHidden || userFiltered) {
            // A hidden list takes precedence over the filter text when both flags are set.
            val emptyTextRes = if (listHidden) {
                ResourceIds.biz_pc_profile_follow_list_hide_text
            } else {
                ResourceIds.biz_pc_profile_follow_filter_text
            }
            emptyViewStrategy.stateView?.setStateText(DrawableIds.news_base_empty_img, Core.context().getString(emptyTextRes))
        }
    }

    override fun getNoMoreText(): String {
        return when {
            // Only the filter flag changes the end text; a hidden list keeps the default.
            userFiltered -> Core.context().getString(ResourceIds.biz_pc_profile_follow_filter_text)
            else -> super.getNoMoreText()
        }
    }

    override fun createListRequest(userId: String, refreshTime: String?): Request2 {
        return RequestDefine.getUserFollowingList(userId, refreshTime)
    }
}
