/*
 * Pairs a category id with its display name, one per tab.
 */
package com.netease.community.biz.reader.community.bean

import com.netease.newsreader.common.base.list.IListBean

data class MotifCategoryTab(
    var categoryId: String?,
    var name: String?,
) : IListBean
