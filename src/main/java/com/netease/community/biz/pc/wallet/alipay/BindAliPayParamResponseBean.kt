package com.netease.community.biz.pc.wallet.alipay

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.support.request.bean.NGBaseDataBean

/**
 * description: 绑定支付宝请求参数的响应
 */
@StabilityInferred(parameters = 1)
class BindAliPayParamResponseBean : NGBaseDataBean<BindAliPayParamBean>()
