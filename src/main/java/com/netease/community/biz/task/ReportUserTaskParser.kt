/*
 * Turns a task report reply's JSON text into ReportUserTaskResponseBean through JsonUtils.fromJson
 * for the report request.
 */
package com.netease.community.biz.task

import parser.Parser2
import app.util3.JsonUtils

/**
 * Des：上报解析器
 * <p/>
 */

class ReportUserTaskParser : Parser2<ReportUserTaskResponseBean> {

    override fun parse(jsonStr:String?): ReportUserTaskResponseBean {
        return JsonUtils.fromJson(jsonStr, ReportUserTaskResponseBean::class.java)
    }
}
