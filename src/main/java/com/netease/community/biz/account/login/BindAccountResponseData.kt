/*
 * Nullable fields of a bind-account response, tagged IGsonBean for JSON mapping.
 */
package com.netease.community.biz.account.login

import com.netease.newsreader.support.IdInterface.IGsonBean

data class BindAccountResponseData(
    val boundAccount: BoundAccountData?,
    val encPassport: String?,
    val accountId: String?
) : IGsonBean
