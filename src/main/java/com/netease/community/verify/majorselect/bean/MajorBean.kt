/*
 * Adapts the mutable majorName and majorCode fields to the name and code properties of
 * IVerifyItem.
 */
package com.netease.community.verify.majorselect.bean

import com.netease.community.verify.IVerifyItem

class MajorBean(
    var majorName: String? = null,
    var majorCode: String? = null
) : IVerifyItem {

    override val name: String? get() = majorName

    override val code: String? get() = majorCode
}
