/*
 * Turns a raw JSON response body into a BaseCodeMsgBean through JsonUtils. The school submission
 * request uses it.
 */
package com.netease.community.verify

import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import app.util3.JsonUtils
import parser.Parser2

class ResponseParser : Parser2<BaseCodeMsgBean> {
    override fun parse(jsonStr: String): BaseCodeMsgBean {
        return JsonUtils.fromJsonClass(jsonStr, BaseCodeMsgBean::class.java)
    }
}
