package com.netease.community.user

import androidx.compose.runtime.internal.StabilityInferred
import api.RequestFactory
import request.Request

@StabilityInferred(parameters = 0)
class UserListSearchFragment : UserListBaseFragment() {

    override fun getFollowListRequest2(userId: String, offset: Int): Request {
        return RequestFactory.getFollowListRequest(userId, offset)
    }

    override fun processData(requestId: Int, data: UerItemResponseBean?): UerItemResponseBean {
        // Tag every item with scene 4 before the base processing runs
        data?.data?.items?.forEach {
            it.scene = 4
        }
        // Null data or items skip tagging but still reach the base processing, so the base handles
        // the null case.
        return super.processData(requestId, data)
    }
}
