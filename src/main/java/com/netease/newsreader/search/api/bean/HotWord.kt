/*
 * List bean pairing a word with its type; both start as null.
 */
package com.netease.newsreader.search.api.bean

import com.netease.newsreader.common.base.list.IListBean

class HotWord : IListBean {
    var word: String? = null
    var type: String? = null
}
