/*
 * Exposes the mutable college name and code as IVerifyItem, read afresh on every access.
 */
package com.netease.community.verify.schoolselect.bean

import com.netease.community.verify.IVerifyItem

/** 大学数据条目 */
open class CollegeBean(
    var collegeName: String? = null,
    var collegeCode: String? = null
) : IVerifyItem {
    override val code: String?
        get() = collegeCode
    override val name: String?
        get() = collegeName

}
