/*
 * Serializable error type that exposes its message as a non-null string.
 */
package com.netease.community.biz.account.flow

import java.io.Serializable

interface AccountFlowError : Serializable {
    val errorMsg : String
}
