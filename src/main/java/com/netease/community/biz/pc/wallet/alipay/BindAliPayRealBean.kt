/*
 * Wraps the bound account details in an AlipayInfo field, which stays null until it is set.
 */
package com.netease.community.biz.pc.wallet.alipay

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.common.base.list.IListBean

/**
 * description: 绑定的支付宝信息
 */
@StabilityInferred(parameters = 0)
class BindAliPayRealBean : IListBean {
    var alipayInfo: AlipayInfo? = null
}
