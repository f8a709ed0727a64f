package com.netease.community.biz.account.flow.error

/**
 * Wraps the string as data; Handler is bound to this class.
 */
class UserNotExistError(data: String) : SimpleDataError<String>(data) {
    class Handler : SimpleDataError.Handler<String>(UserNotExistError::class.java)
}
