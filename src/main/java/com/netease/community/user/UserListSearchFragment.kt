/*
 * Builds the request for a user's following list from userId and paging offset, and tags each
 * returned item with scene 4 before the base transform handles the response.
 */
package com.netease.community.user

import androidx.compose.runtime.internal.StabilityInferred
import app.request2.RequestDefine
import request2.Request2

@StabilityInferred(parameters = 0)
class UserListSearchFragment : UserListBaseFragment() {

    override fun createListRequest(userId: String, offset: String?): Request2 {
        return RequestDefine.getUserFollowingList(userId, offset)
    }

    override fun transform(requestId: Int, data: UerItemResponseBean?): UerItemResponseBean {
        // Tag every item with scene 4 before the base processing runs
        data?.data?.items?.forEach {
            it.scene = 4
        }
        // A null data or item list skips the tagging and goes to the base transform unchanged.
        return super.transform(requestId, data)
    }
}
