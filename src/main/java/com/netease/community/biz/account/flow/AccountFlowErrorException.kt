package com.netease.community.biz.account.flow

/**
 * 携带AccountFlowError的异常.
 */
class AccountFlowErrorException (val error: AccountFlowError) : Exception()
