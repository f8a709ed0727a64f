/*
 * Gson bean describing one file by its expiry, its url and a status flag, which default to 0, an
 * empty string and true when unset.
 */
package com.netease.newsreader.chat.session.basic.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class FileDetailBean : IPatchBean, IGsonBean {

    /**
     * 过期时间
     */
    @SerializedName("validDay")
    var expireTime: Long = 0

    @SerializedName("url")
    var url: String? = ""

    @SerializedName("status")
    var status: Boolean = true
}
