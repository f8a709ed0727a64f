/*
 * Pager adapter that creates one question-list tab per category and titles each tab with the
 * category name. It keeps the caller's mutable list rather than a copy. updateCategories therefore
 * replaces that list's contents in place, then notifies the pager.
 */
package com.netease.community.biz.customerservice

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.netease.community.biz.customerservice.bean.CategoryInfo
import pager.SliderPagerAdapter

class CustomerServiceCategoryAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val categories: MutableList<CategoryInfo>
): SliderPagerAdapter(fm) {

    override fun getCount(): Int {
        return categories.size
    }

    override fun createFragment(position: Int): Fragment {
        // A category with a null id produces a tab whose category is an empty string.
        return CustomerServiceTabFragment.newInstance(context, categories[position].id ?: "")
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return categories[position].name
    }

    fun updateCategories(categories: List<CategoryInfo>?) {
        // Null input leaves the current tabs unchanged, while an empty list removes all of them.
        if (categories == null) {
            return
        }
        this.categories.clear()
        this.categories.addAll(categories)
        notifyDataSetChanged()
    }
}
