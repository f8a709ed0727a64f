/*
 * Holds one optional image URL as a list item; it is null unless given.
 */
package com.netease.community.modules.edit.image.imagetemplate.bean

import com.netease.newsreader.common.base.list.IListBean

data class ImageTemplateApplyBean(
    val imgUrl: String? = null
) : IListBean
