/*
 * Turns the task list reply's JSON text into UserTaskResponseBean through JsonUtils.fromJson.
 */
package com.netease.community.biz.task

import parser.Parser2
import app.util3.JsonUtils

/**
 * Des：用户任务解析器
 * <p/>
 */

class UserTaskParser : Parser2<UserTaskResponseBean> {

    override fun parse(jsonStr:String?): UserTaskResponseBean {
        return JsonUtils.fromJson(jsonStr, UserTaskResponseBean::class.java)
    }
}
