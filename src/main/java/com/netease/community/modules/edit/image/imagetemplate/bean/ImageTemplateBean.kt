/*
 * Describes one template as a list item; every field is nullable, and the flag defaults to false
 * rather than null.
 */
package com.netease.community.modules.edit.image.imagetemplate.bean

import com.netease.newsreader.common.base.list.IListBean

data class ImageTemplateBean(
    val templateId: String? = null,
    val templateName: String? = null,
    val templateImgUrl: String? = null,
    val enableChangeEffect: Boolean? = false
) : IListBean
