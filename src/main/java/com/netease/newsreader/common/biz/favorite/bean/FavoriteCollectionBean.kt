/*
 * Holds one page of collection data: the items, the cursor for the next page request, and the
 * nullable hasMore and hasFilterHidden flags, both false by default.
 */
package com.netease.newsreader.common.biz.favorite.bean

import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import java.util.ArrayList

class FavoriteCollectionBean : IPatchBean, IListBean {
    /**
     * 下一页请求的cursor
     */
    var cursor: String? = null

    /**
     * 收藏列表
     */
    var items: ArrayList<CollectionInfoBean>? = null

    var hasMore: Boolean? = false

    var hasFilterHidden: Boolean? = false
}
