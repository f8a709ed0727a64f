/*
 * Holds one school search result and exposes its college name and code as the name and code that
 * IVerifyItem requires.
 */
package com.netease.community.verify.company

import com.netease.community.verify.IVerifyItem

/**
 * 搜学校Item
 */
class SchoolSearchBean (var collegeName: String? = null,
                        var collegeCode: String? = null): IVerifyItem{
    override val name: String? get() {
        return collegeName
    }

    override val code: String? get() {
        return collegeCode

    }
}
