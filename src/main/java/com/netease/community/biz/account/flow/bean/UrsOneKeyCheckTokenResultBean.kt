package com.netease.community.biz.account.flow.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * URS一键校验手机号码时，返回的结果bean
 */
data class UrsOneKeyCheckTokenResultBean(
    val result: String = "",
    val msg: String = "",
    val mobile: String = "",
    val ticket: String = ""
) : IGsonBean
