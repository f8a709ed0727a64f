/*
 * Bean with the authInfo string for Alipay binding, plus an error code and a formatted error
 * message. Every field is nullable and starts null.
 */
package com.netease.community.biz.pc.wallet.alipay

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.common.base.list.IListBean

/**
 * description: 绑定支付宝的请求参数
 */
@StabilityInferred(parameters = 0)
class BindAliPayParamBean : IListBean {
    var authInfo: String? = null
    var errCode: String? = null
    var formatErrMsg: FormatErrMsg? = null
}
