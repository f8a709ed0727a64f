/*
 * Gson-parsed suggested-search entry whose visibility depends only on keyword; icon, text and desc
 * never affect shouldShow.
 */
package com.netease.community.biz.reader.detail.beans

import com.netease.newsreader.support.IdInterface.IGsonBean

data class SuggestedSearchBean(
    var icon: String? = null,
    var text: String? = null,
    var keyword: String? = null,
    var desc: String? = null,
) : IGsonBean {

    /**
     * 是否是一个建议搜索
     */
    fun shouldShow(): Boolean {
        // Both a null and an empty keyword hide the suggestion.
        if (keyword.isNullOrEmpty()) {
            return false
        }
        return true
    }
}
