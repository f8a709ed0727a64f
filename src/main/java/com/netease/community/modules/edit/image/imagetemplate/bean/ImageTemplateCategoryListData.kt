/*
 * Wraps a nullable category list; leaving it out yields an empty list, not null.
 */
package com.netease.community.modules.edit.image.imagetemplate.bean

import com.netease.newsreader.common.base.list.IListBean

data class ImageTemplateCategoryListData(
    val items: List<ImageTemplateCategoryBean>? = emptyList()
) : IListBean
