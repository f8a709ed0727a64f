/*
 * Holds one saved account's display fields together with its AccountData, and decides whether two
 * accounts are the same. Two AccountData match when any of mainAccount, ssn or ydAccount are equal
 * and non-empty. isCurrentAccount applies that test against AccountManager's current data.
 */
package com.netease.community.biz.account.switchAccount

import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.data.AccountData
import com.netease.newsreader.common.utils.PhoneMasker
import com.netease.newsreader.support.IdInterface.IGsonBean

@StabilityInferred(parameters = 0)
data class SwitchAccountItemBean(
    var name: String,
    var beeNum: String,
    var head: String,
    val encPassport: String,
    var accountData: AccountData,
    val encYdAccount: String? = null,
) : IGsonBean {

    companion object {
        /**
         * Empty strings never match, so two accounts that both lack an ssn are not treated as the
         * same by that field.
         */
        private fun isNonEmptyEqual(first: String, second: String): Boolean {
            return first.isNotEmpty() && first == second
        }

        /**
         * Fields are checked in order and stop at the first match. For example, different
         * mainAccount values but an equal non-empty ydAccount still return true.
         */
        fun isSameAccount(a: AccountData, b: AccountData): Boolean {
            return isNonEmptyEqual(a.mainAccount, b.mainAccount)
                    || isNonEmptyEqual(a.ssn, b.ssn)
                    || isNonEmptyEqual(a.ydAccount, b.ydAccount)
        }
    }

    /**
     * The only check is whether name is non-empty; other fields are not checked.
     */
    fun isValid(): Boolean {
        return !TextUtils.isEmpty(name)
    }

    fun isCurrentAccount(): Boolean {
        return isSameAccount(accountData, AccountManager.getData())
    }

    // 判断 data 是否是此账号的
    fun isInfoOfThisAccount(data: AccountData): Boolean {
        return isSameAccount(accountData, data)
    }

    /**
     * ydAccount goes through PhoneMasker before it is printed; the other fields are printed as
     * stored.
     */
    fun toStringSimple(): String {
        return "【name:${name}" +
                "_ydAccount:${PhoneMasker.mask(accountData.ydAccount)}" +
                "_encYdAccount:${encYdAccount}" +
                "_encPassport:${encPassport}】"
    }
}
