/*
 * Holds one page of items plus the cursor and hasMore flag used for paging.
 */
package com.netease.community.biz.square.brilenia

import com.netease.newsreader.common.base.list.IListBean

class BrileNiaData : IListBean {

    var cursor: String? = null //下一页游标
    var hasMore: Boolean = false
    var items: MutableList<BrileNiaItemBean>? = null //榜单集合
}
