package com.netease.community.biz.account.flow.error

/**
 * 邮箱输入错误，输入的不是正规的邮箱
 */
class MailInputError(data: String) : SimpleDataError<String>(data) {

}
