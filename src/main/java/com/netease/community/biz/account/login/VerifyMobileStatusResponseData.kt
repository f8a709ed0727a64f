/*
 * Gson bean holding a phone status check. mobileState takes the MOBILE_STATE_NORMAL or
 * MOBILE_STATE_NOT_NORMAL code, and errMsg takes an error text; both fields are nullable.
 */
package com.netease.community.biz.account.login

import com.netease.newsreader.support.IdInterface.IGsonBean

data class VerifyMobileStatusResponseData(
    /**
     * 手机状态
     */
    val mobileState: Int?,
    /**
     * 错误提示信息
     */
    val errMsg: String?
) : IGsonBean {

    companion object {
        /**
         * 手机状态正常
         */
        const val MOBILE_STATE_NORMAL = 1
        /**
         * 手机状态不正常
         */
        const val MOBILE_STATE_NOT_NORMAL = 2
    }

}
