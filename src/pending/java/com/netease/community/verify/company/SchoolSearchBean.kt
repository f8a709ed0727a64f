package com.netease.community.verify.company

import com.netease.community.verify.IVerifyItem

/**
 * 搜学校Item
 */
class SchoolSearchBean (var collegeName: String? = null,
                        var collegeCode: String? = null): IVerifyItem{
    /**
     * Maps collegeName and collegeCode to the item name and code. Both may be null.
     */
    override fun getName(): String? {
        return collegeName
    }

    override fun getCode(): String? {
        return collegeCode

    }
}
