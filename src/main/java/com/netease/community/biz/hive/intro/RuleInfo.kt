/*
 * Title and text that the fragment shows in its footer and member text views.
 */
package com.netease.community.biz.hive.intro

import com.netease.newsreader.support.IdInterface.IGsonBean

data class RuleInfo(
    val title: String?,
    val text: String?,
) : IGsonBean
