/*
 * An exception that carries a string code with its message.
 */
package com.netease.newsreader.chat.base.bean

/**
 * The message is passed to Exception once at construction, so later changes to msg do not change
 * the exception's message.
 */
class ErrorCodeException(var code: String = "", var msg: String = "") : Exception(msg)
