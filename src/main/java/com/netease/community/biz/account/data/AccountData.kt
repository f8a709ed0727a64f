/*
 * Holds the user's account fields as a Gson-mapped data class. It resolves passport and
 * mainAccount from passportRaw with ssn as the fallback, and derives login state from ydAccount
 * and token.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.common.utils.PhoneMasker
import com.netease.newsreader.support.IdInterface.IGsonBean

data class AccountData(
    val ydAccount: String = "",
    val token: String = "",
    var ssn: String = "",
    val initId: String = "",
    val inviteCode: String = "",
    val loginPlatform: String = "",
    val ursTokenParam: String? = "",
    val initKey: String = "",
    var nimAccountId: String = "",
    private var passportRaw: String? = null
) : IGsonBean {

    /**
     * Returns passportRaw when it is non-empty and ssn otherwise. Setting null or "" therefore
     * makes the getter return ssn again.
     */
    var passport: String?
        get() = if (passportRaw.isNullOrEmpty()) {
            ssn
        } else {
            passportRaw
        }
        set(value) {
            passportRaw = value
        }

    /**
     * Because passport already falls back to ssn, the result is passportRaw when that is non-empty
     * and ssn otherwise.
     */
    val mainAccount: String
        get() {
            if (passport.isNullOrEmpty()) {
                return ssn
            }
            return passport!!
        }

    /**
     * 是否已登录,ydAccount和token都不为空时认为已登录
     */
    fun isLogin(): Boolean {
        return ydAccount.isNotEmpty() && token.isNotEmpty()
    }

    fun toSimpleStr(): String {
        // Passes ydAccount through PhoneMasker.mask before printing.
        return "AccountData(ydAccount:${PhoneMasker.mask(ydAccount)},token=$token, ssn=$ssn, initId=$initId)"
    }

    companion object {
        /**
         * A shared default instance whose isLogin() returns false, since ydAccount and token are
         * empty.
         */
        val emptyData = AccountData()
    }
}
