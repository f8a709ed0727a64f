/*
 * Holds an optional category id and name as one list item.
 */
package com.netease.community.modules.edit.image.imagetemplate.bean

import com.netease.newsreader.common.base.list.IListBean

data class ImageTemplateCategoryBean(
    val categoryId: String? = null,
    val categoryName: String? = null
) : IListBean
