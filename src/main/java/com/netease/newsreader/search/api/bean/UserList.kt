/*
 * One page of user search results, with a cursor mark, a query id and a more-results flag.
 */
package com.netease.newsreader.search.api.bean

import com.netease.community.user.UserItemBean
import com.netease.newsreader.common.base.list.IListBean

class UserList : IListBean {
    var nextCursorMark: String? = null
    var qId: String? = null
    var result: List<UserItemBean>? = null
    var hasMore: Boolean? = null
}
