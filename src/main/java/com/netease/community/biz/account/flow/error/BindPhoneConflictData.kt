/*
 * Gson bean holding the new phone number, the URS id and token, and the bound account data for a
 * phone-rebind conflict.
 */
package com.netease.community.biz.account.flow.error

import com.netease.community.biz.account.login.BoundAccountData
import com.netease.newsreader.support.IdInterface.IGsonBean

data class BindPhoneConflictData(val newPhoneNum: String, val ursId: String, val ursToken: String, val boundAccountData: BoundAccountData): IGsonBean
