/*
 * Describes one pager tab: its type, display title and tid.
 */
package com.netease.community.biz.pc.search

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class TabInfo(
    val type: TabType,
    val name: String,
    val tid: String
)
