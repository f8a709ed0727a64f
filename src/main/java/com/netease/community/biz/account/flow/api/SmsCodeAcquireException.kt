/*
 * Failure that carries a code, a message and two optional unlock strings defaulting to null, all
 * of which toString prints.
 */
package com.netease.community.biz.account.flow.api

class SmsCodeAcquireException(code: Int, msg: String?, val unlockNumber: String? = null, val unlockCode: String? = null) :
        SimpleCodeMsgException(code, msg) {

    override fun toString(): String {
        return "SmsCodeAcquireException(unlockNumber=$unlockNumber, unlockCode=$unlockCode, code=$code, msg=$msg)"
    }
}
