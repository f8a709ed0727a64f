/*
 * Holds a snapshot of long-text template state: the text, the loaded templates, the selected
 * index, and a paging cursor with a more-available flag.
 */
package com.netease.community.modules.publishnew

import com.netease.community.modules.publishnew.bean.LongTextTemplateBean

data class LongTextTemplateCacheData(
    val text: String,
    val templateList: List<LongTextTemplateBean>,
    var selectPos: Int,
    val hasMore: Boolean,
    val cursor: String

)
