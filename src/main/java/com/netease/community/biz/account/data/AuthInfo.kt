/*
 * Holds education, workplace and official verification records and reports whether they reached
 * the success status.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean

data class AuthInfo(
    var education: Education? = null,
    var workplace: Workplace? = null,
    var official: Official? = null,
) : IGsonBean {
    /**
     * Returns false when official is null or its status is anything other than
     * AUTH_STATUS_SUCCESS.
     */
    fun isOfficialVerified(): Boolean {
        return official?.authStatus == AUTH_STATUS_SUCCESS
    }

    /**
     * The official record is not checked here; a success status on either education or workplace
     * is enough.
     */
    fun isVerified(): Boolean {
        return education?.authStatus == AUTH_STATUS_SUCCESS
                || workplace?.authStatus == AUTH_STATUS_SUCCESS
    }

    companion object {
        const val AUTH_TYPE_RED_V = 1
        const val AUTH_TYPE_COMPANY = 2
        const val AUTH_TYPE_MECHANISM = 3

        /**
         * authStatus values run from 0 to 4, and only 3 counts as verified in both checks above.
         */
        const val AUTH_STATUS_INIT = 0      //初始状态
        const val AUTH_STATUS_TO_DO = 1     //待处理
        const val AUTH_STATUS_PROCESSING = 2//正在处理
        const val AUTH_STATUS_SUCCESS = 3   //认证成功
        const val AUTH_STATUS_FAIL = 4      //认证失败
    }
}
