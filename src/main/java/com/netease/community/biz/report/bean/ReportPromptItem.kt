/*
 * Carries three optional text values, title, content and email, each null until set.
 */
package com.netease.community.biz.report.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor.
 */
data class ReportPromptItem(
    var title: String? = null,
    var content: String? = null,
    var email: String? = null
) : IGsonBean, IPatchBean
