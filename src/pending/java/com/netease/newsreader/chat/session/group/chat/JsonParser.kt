/*
 * Converter that turns a JSON string into a BaseCodeMsgBean through JsonUtils, returning null when
 * parsing yields nothing.
 */
package com.netease.newsreader.chat.session.group.chat

import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import go.JsonConverter
import ho.JsonUtils

class JsonParser: JsonConverter<BaseCodeMsgBean> {

    override fun parseJson(jsonStr: String): BaseCodeMsgBean? {
        return JsonUtils.parse<BaseCodeMsgBean>(jsonStr, BaseCodeMsgBean::class.java)
    }
}
