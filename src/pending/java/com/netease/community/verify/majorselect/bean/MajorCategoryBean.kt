package com.netease.community.verify.majorselect.bean

import com.netease.community.verify.ICategoryItem

/**
 * Name and code have no setter in this class; selection starts false and changes only through
 * setSelected.
 */
class MajorCategoryBean : ICategoryItem {
    private var categoryName: String? = null
    private var categoryCode: String? = null

    private var mSelected: Boolean = false

    override fun getName() = categoryName
    override fun getCode() = categoryCode

    override fun isSelected() = mSelected
    override fun setSelected(selected: Boolean) {
        mSelected = selected
    }
}
