/*
 * Gson bean for a user's sex code. Only 0 counts as female and only 1 as male, so null, the
 * default -1 and any other value match neither check.
 */
package com.netease.newsreader.chat.session.basic.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class GenderInfo(
    @SerializedName("sex")
    val gender: Int? = -1,
) : IPatchBean, IGsonBean {
    fun isFemale(): Boolean {
        return gender != null && gender == 0
    }
    fun isMale(): Boolean {
        return gender != null && gender == 1
    }
}
