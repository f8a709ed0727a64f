/*
 * Error whose string data is the message to show; its Handler captures that message.
 */
package com.netease.community.biz.account.flow.error

/**
 * data 包含的是提示消息
 */
class SimpleMsgError(data: String) : SimpleDataError<String>(data) {

    class Handler : SimpleDataError.Handler<String>(SimpleMsgError::class.java)
}
