package com.netease.community.biz.account.flow.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * 健全网络 - 一键登录 - 用于换取手机号码的结果
 */
data class OneKeyLoginResultBean(
    val flag_pass: Int = 0,
    val flag_secuEmail: Int = 0,
    val isleak: Int = 0,
    val loginException: Int = 0,
    val ssn: String = "", //应用系统设置的sessionId
    val token: String = "", //一键登录或者双因子鉴权之后的token
    val verify_time: Long = 0,//校验时间，毫秒
    val ydAccount: String = ""//未绑定开发者网站账号的用户，商用token变更后的凭证
) : IGsonBean
