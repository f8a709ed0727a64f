/*
 * Gson bean for an honor board: its items, caption text, link and header images.
 */
package com.netease.community.biz.hive.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean

data class HonorBoard(
    val boardItems: List<BoardItem>?,
    val text: String?,
    val link: String?
):IGsonBean{
    /**
     * Read from the JSON key icons; since it is declared in the body, it is left out of the
     * generated equals, hashCode and copy.
     */
    @SerializedName("icons")
    var headList:List<String>? = null
}
