/*
 * Exception type that carries a numeric code and an optional message, both of which toString
 * prints.
 */
package com.netease.community.biz.account.flow.api

open class SimpleCodeMsgException(val code: Int, val msg: String?) : UrsException() {

    override fun toString(): String {
        return "SimpleCodeMsgException(code=$code, msg=$msg)"
    }
}
