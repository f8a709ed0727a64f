/*
 * Carries nullable note, favourite and praise counts for the search tabs.
 */
package com.netease.community.biz.pc.search

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class SearchNoteNum(
    val noteNum: Long?,
    val favNum: Long?,
    val praiseNum: Long?
)
