/*
 * List bean with three nullable string fields, each starting as an empty string.
 */
package com.netease.newsreader.search.api.bean

import com.netease.newsreader.common.base.list.IListBean

class EncyInfo : IListBean {
    var description: String? = ""
    var skipUrl: String? = ""
    var encyId: String? = ""
}
