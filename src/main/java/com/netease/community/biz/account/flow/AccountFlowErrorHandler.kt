/*
 * Serializable handler that maps an AccountFlowError to a result of type T.
 */
package com.netease.community.biz.account.flow

import java.io.Serializable

interface AccountFlowErrorHandler<T> : Serializable{
    fun handleError(error: AccountFlowError): T
}
