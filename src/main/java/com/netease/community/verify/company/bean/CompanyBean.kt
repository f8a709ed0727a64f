/*
 * Company verification item that reports companyCode as its code and companyName as its name.
 */
package com.netease.community.verify.company.bean

import com.netease.community.verify.IVerifyItem

class CompanyBean(
    var companyName: String? = null,
    var companyCode: String? = null,
    var emailVerifySubmitType: Int? = null
) : IVerifyItem {

    override val code: String? get() {
        return companyCode
    }

    override val name: String? get() {
        return companyName
    }
}
