/*
 * Describes one long-text template, its images and optional colors, plus per-item loading and
 * selection flags.
 */
package com.netease.community.modules.publishnew.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * 长文模板Bean
 */
data class LongTextTemplateBean(
    var templateId: String?,
    var name: String?,
    var imgCount: Int?,
    var imgList: List<ImageBean>?,
    var coverColor: String? = null,
    var interiorColor: String? = null
) : IListBean {

    /**
     * Declared in the class body, so equals, hashCode, toString and copy ignore it.
     */
    var isLoading: Boolean = false

    /**
     * Also excluded from data-class equality and copy.
     */
    var isSelect: Boolean = false
}
