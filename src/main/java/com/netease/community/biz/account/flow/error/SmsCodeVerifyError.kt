/*
 * Error for a wrong SMS verification code, whose data is the message that Handler captures.
 */
package com.netease.community.biz.account.flow.error

/**
 * 短信验证码错误，data 表示的是提示信息
 */
class SmsCodeVerifyError(data: String) : SimpleDataError<String>(data) {

    class Handler : SimpleDataError.Handler<String>(SmsCodeVerifyError::class.java)
}
