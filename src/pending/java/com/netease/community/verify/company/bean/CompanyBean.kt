package com.netease.community.verify.company.bean

import com.netease.community.verify.IVerifyItem

/**
 * Exposes companyCode and companyName through IVerifyItem; either may be null.
 */
class CompanyBean(
    var companyName: String? = null,
    var companyCode: String? = null,
    var emailVerifySubmitType: Int? = null
) : IVerifyItem {

    override fun getCode(): String? {
        return companyCode
    }

    override fun getName(): String? {
        return companyName
    }
}
