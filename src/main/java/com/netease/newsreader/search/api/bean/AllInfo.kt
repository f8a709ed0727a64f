/*
 * Mutable list bean whose five string fields are nullable but start as empty strings, not null.
 */
package com.netease.newsreader.search.api.bean

import com.netease.newsreader.common.base.list.IListBean

class AllInfo : IListBean {
    var skipUrl: String? = ""
    var icon: String? = ""
    var desc: String? = ""
    var name: String? = ""
    var infoId: String? = ""
}
