package com.netease.community.biz.account.flow.error

/**
 * 邮箱验证错误
 */
class MailVerifyError(data: String) : SimpleDataError<String>(data) {

}
