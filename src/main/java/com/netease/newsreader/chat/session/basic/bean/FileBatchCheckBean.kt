/*
 * Carries one file check result parsed by Gson. status starts true and the strings start empty
 * until the JSON sets them.
 */
package com.netease.newsreader.chat.session.basic.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class FileBatchCheckBean : IPatchBean, IGsonBean {

    /**
     * Filled from the JSON key validDay.
     */
    @SerializedName(value = "validDay")
    var expireTime: Long = 0

    @SerializedName(value = "url")
    var url: String? = ""

    @SerializedName(value = "status")
    var status: Boolean = true

    var accessUrl: String? = ""
}
