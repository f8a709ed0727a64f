/*
 * Immutable pair of an encPassport and its nick remark, printed as NickRemarkChangedData.
 */
package com.netease.community.biz.pc

data class NickRemarkData(
    val encPassport: String,
    val nickRemark: String
) {
    override fun toString(): String {
        return "NickRemarkChangedData(encPassport=$encPassport, nickRemark=$nickRemark)"
    }
}
