/*
 * Error for a phone number in the wrong format; its Handler captures the error's string data.
 */
package com.netease.community.biz.account.flow.error

/**
 * 手机号不是正确的手机号格式
 */
class PhoneInvalidError(data: String) : SimpleDataError<String>(data) {

    class Handler : SimpleDataError.Handler<String>(PhoneInvalidError::class.java)
}
