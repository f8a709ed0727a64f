/*
 * Loads a user's fan list, tags each item with scene 2 and keeps three flags from the responses
 * that pick the empty-state and end-of-list text. transform sees each response before
 * handleResult, so updateEmptyView reads flags already set for that response.
 */
package com.netease.community.user

import androidx.compose.runtime.internal.StabilityInferred
import app.request2.RequestDefine
import app.res.DrawableIds
import app.res.ResourceIds
import com.netease.cm.core.Core
import request2.Request2

@StabilityInferred(parameters = 0)
class UserListFansFragment : UserListBaseFragment() {

    private var listHidden = false
    /**
     * This and riskFiltered are OR-ed with each response and never cleared here, so one filtered
     * page keeps them true for all later pages.
     */
    private var userFiltered = false
    private var riskFiltered = false

    override fun transform(requestId: Int, data: UerItemResponseBean?): UerItemResponseBean {
        data?.data?.items?.forEach { bean ->
            bean.scene = 2
        }
        // Overwritten on every response, so only the latest page counts; a missing field is
        // treated as false.
        listHidden = data?.data?.listHide ?: false
        userFiltered = userFiltered || (data?.data?.userFiltered == true)
        riskFiltered = riskFiltered || (data?.data?.riskUserFiltered == true)
        return super.transform(requestId, data)
    }

    override fun handleResult(isRefresh: Boolean, hasMore: Boolean, newResponse: UerItemResponseBean?) {
        super.handleResult(isRefresh, hasMore, newResponse)
        updateEmptyView()
    }

    fun updateEmptyView() {
        if (listHidden || userFiltered || riskFiltered) {
            // listHidden wins, then userFiltered, then riskFiltered; with none set, the empty view
            // is left as the base class made it.
            val emptyTextRes = when {
                listHidden -> ResourceIds.biz_pc_profile_follower_list_hide_text
                userFiltered -> ResourceIds.biz_pc_profile_follow_filter_text
                else -> ResourceIds.biz_pc_profile_follow_risk_filter_text
            }
            emptyViewStrategy.stateView?.setStateText(DrawableIds.news_base_empty_img, Core.context().getString(emptyTextRes))
        }
    }

    override fun getNoMoreText(): String {
        return when {
            // listHidden is not checked here, so only a filter flag changes the end text.
            userFiltered -> Core.context().getString(ResourceIds.biz_pc_profile_follow_filter_text)
            riskFiltered -> Core.context().getString(ResourceIds.biz_pc_profile_follow_risk_filter_text)
            else -> super.getNoMoreText()
        }
    }

    override fun createListRequest(userId: String, refreshTime: String?): Request2 {
        return RequestDefine.getUserFansList(userId, refreshTime)
    }
}
