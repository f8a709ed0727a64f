/*
 * Country or region entry for indexed lists that acts as a verification item, reporting regionCode
 * as code and regionName as name.
 */
package com.netease.community.verify.countryselect

import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.schoolselect.bean.BaseIndexTagBean

open class CountryBean(var regionName: String? = null, var regionCode: String? = null) : BaseIndexTagBean(), IVerifyItem {
    override val code: String? get() {
        return regionCode
    }

    override val name: String? get() {
        return regionName
    }
}
