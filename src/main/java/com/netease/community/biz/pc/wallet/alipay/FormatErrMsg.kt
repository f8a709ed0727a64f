/*
 * Holds optional per-field error messages for name, ID number, Alipay account and phone inputs.
 */
package com.netease.community.biz.pc.wallet.alipay

import com.netease.newsreader.common.base.list.IListBean

class FormatErrMsg : IListBean {
    var fullNameErrMsg: String? = null
    var idNumErrMsg: String? = null
    var alipayAccountErrMsg: String? = null
    var phoneNumErrMsg: String? = null
}
