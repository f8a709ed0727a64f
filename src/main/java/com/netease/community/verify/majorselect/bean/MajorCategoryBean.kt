package com.netease.community.verify.majorselect.bean

import com.netease.community.verify.ICategoryItem

/**
 * Name and code have no setter in this class; selection starts false and changes only through
 * the isSelected setter.
 */
class MajorCategoryBean : ICategoryItem {
    private var categoryName: String? = null
    private var categoryCode: String? = null

    private var mSelected: Boolean = false

    override val name: String? get() = categoryName
    override val code: String? get() = categoryCode

    override var isSelected: Boolean
        get() = mSelected
        set(selected) {
            mSelected = selected
        }
}
