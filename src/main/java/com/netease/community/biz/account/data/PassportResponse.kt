/*
 * Pairs a mutable encPassport string with a read-only accountId; neither may be null.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IPatchBean

class PassportResponse(var encPassport: String, val accountId: String) : IPatchBean {
}
