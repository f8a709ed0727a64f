/*
 * Bean of local message state: status, upload progress, a local media string and reaction emoji
 * lists.
 */
package com.netease.newsreader.chat.nim

import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * Status and both lists default to null, while progress defaults to 0f and localMedia to an empty
 * string.
 */
data class NimLocalExtension(val msgStatus: InstanceMessageStatus? = null,
                             val msgUploadProgress: Float? = 0f,
                             val localMedia: String? = "",
                             val selfReactEmojiList: List<String>? = null,
                             val randomExposedReactEmojiList: List<String>? = null
) : IGsonBean {

}
