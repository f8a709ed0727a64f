/*
 * List bean holding masked Alipay details: full name, ID number and account, each nullable and
 * initially null.
 */
package com.netease.community.biz.pc.wallet.alipay

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.common.base.list.IListBean

@StabilityInferred(parameters = 0)
class AlipayInfo : IListBean {
    var maskedFullName: String? = null
    var maskedIdNum: String? = null
    var maskedAlipayAccount: String? = null
}
