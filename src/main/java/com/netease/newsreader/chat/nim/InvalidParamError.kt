/*
 * Reports an invalid-parameter failure as an SDK error with code -1, an empty detail map, and a
 * default description when the message is null.
 */
package com.netease.newsreader.chat.nim

import com.netease.nimlib.sdk.v2.V2NIMError

class InvalidParamError(private val message: String?) : V2NIMError {

    override fun getCode(): Int {
        return -1
    }

    override fun getDesc(): String {
        return message ?: "业务参数不合法"
    }

    override fun getDetail(): MutableMap<String, Any>? {
        return mutableMapOf()
    }
}
